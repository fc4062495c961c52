/*
 * Index record for one part of a note's script: the notebook id and note key, the part's position
 * and the total number of parts, a JSON string for the parts, the script key, an ink file path, a
 * Google id, a version string and a status code. It holds data only, with public fields and
 * getters and setters. Its toString prints just a subset of the fields.
 */
package com.xp.altenix.google.note;

import androidx.annotation.Keep;

import org.jetbrains.annotations.NotNull;

@Keep
public final class NoteScriptIndexesJson {
    public int bookId;
    public String noteKey;  // noteKey

    /**
     * Position and count are set independently; nothing here checks that partPosition lies within
     * numberOfParts.
     */
    public int partPosition;

    public int numberOfParts;

    /**
     * Held as raw JSON text; this class does not parse it.
     */
    public String partListJson;

    public String noteScriptKey;

    public String inkFilePath;

    /**
     * Null until set, and in that case toString prints it as the text null.
     */
    public String identifyTheGoogleId = null;

    public String version;

    public int noteScriptStatus;

    public int getBookId() {
        return bookId;
    }

    public String getIdentifyTheGoogleId() {
        return identifyTheGoogleId;
    }

    public String getInkFilePath() {
        return inkFilePath;
    }

    public String getNoteKey() {
        return noteKey;
    }

    public String getNoteScriptKey() {
        return noteScriptKey;
    }

    public int getNoteScriptStatus() {
        return noteScriptStatus;
    }

    public int getNumberOfParts() {
        return numberOfParts;
    }

    public String getPartListJson() {
        return partListJson;
    }

    public int getPartPosition() {
        return partPosition;
    }

    public String getVersion() {
        return version;
    }

    public void setBookId(int bookId) {
        this.bookId = bookId;
    }

    public void setIdentifyTheGoogleId(String identifyTheGoogleId) {
        this.identifyTheGoogleId = identifyTheGoogleId;
    }

    public void setInkFilePath(String inkFilePath) {
        this.inkFilePath = inkFilePath;
    }

    public void setNoteKey(String noteKey) {
        this.noteKey = noteKey;
    }

    public void setNoteScriptKey(String noteScriptKey) {
        this.noteScriptKey = noteScriptKey;
    }

    public void setNoteScriptStatus(int noteScriptStatus) {
        this.noteScriptStatus = noteScriptStatus;
    }

    public void setNumberOfParts(int numberOfParts) {
        this.numberOfParts = numberOfParts;
    }

    public void setPartListJson(String partListJson) {
        this.partListJson = partListJson;
    }

    public void setPartPosition(int partPosition) {
        this.partPosition = partPosition;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    @NotNull
    @Override
    public String toString() {
        // Only bookId, noteKey, partPosition, inkFilePath and identifyTheGoogleId appear; the
        // other five fields are left out, so two records can print the same yet differ.
        return "NoteScriptIndexesJson{" +
                "bookId=" + bookId +
                ", noteKey='" + noteKey + '\'' +
                ", partPosition=" + partPosition +
                ", inkFilePath='" + inkFilePath + '\'' +
                ", identifyTheGoogleId='" + identifyTheGoogleId + '\'' +
                '}';
    }
}
