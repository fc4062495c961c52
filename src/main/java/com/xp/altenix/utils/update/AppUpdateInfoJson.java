/*
 * Serializable holders for an app update record. The top level keeps an output type, an AppData
 * with the version code, version name and output file names, a path, and a list of
 * UpdateProperties that each hold one line of text. @Keep stops code shrinking from removing or
 * renaming these classes, so anything that reads or writes them by field name keeps matching. Each
 * toString nests the toString of its children, so logging the top object prints the whole record.
 */
package com.xp.altenix.utils.update;

import androidx.annotation.Keep;

import java.io.Serializable;
import java.util.List;

import org.jetbrains.annotations.NotNull;

@Keep
public class AppUpdateInfoJson implements Serializable {

    /**
     * The field is named apkData but the accessors are getAppData and setAppData. Bean-style tools
     * therefore see a property named appData, while field-based mapping sees apkData.
     */
    public AppData apkData;

    public OutputType outputType;

    public String path;

    /**
     * Stays null until set; toString then prints "null" rather than an empty list.
     */
    public List<UpdateProperties> properties;



    public AppData getAppData() {
        return apkData;
    }

    public OutputType getOutputType() {
        return outputType;
    }

    public String getPath() {
        return path;
    }

    public List<UpdateProperties> getProperties() {
        return properties;
    }

    public void setAppData(AppData apkData) {
        this.apkData = apkData;
    }

    public void setOutputType(OutputType outputType) {
        this.outputType = outputType;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setProperties(List<UpdateProperties> properties) {
        this.properties = properties;
    }

    @NotNull
    @Override
    public String toString() {
        // Prints outputType before apkData, which is not the declaration order.
        return "AppUpdateInfoJson{" +
            "outputType=" + outputType +
            ", apkData=" + apkData +
            ", path='" + path + '\'' +
            ", properties=" + properties +
            '}';
    }

    /**
     * Wraps a single type string.
     */
    @Keep
    public static class OutputType implements Serializable {
        public String type;

        public String getType() {
            return type;
        }

        public void setType(String type) {
            this.type = type;
        }

        @NotNull
        @Override
        public String toString() {
            return "OutputType{" +
                "type='" + type + '\'' +
                '}';
        }
    }

    /**
     * Describes one build output. The primitive fields default to 0 and false when they are never
     * set, so an unset versionCode reads as 0.
     */
    @Keep
    public static class AppData implements Serializable {
        public String type;

        /**
         * Typed as Object so it can hold a value of any shape. toString prints it through that
         * value's own toString.
         */
        public Object splits;

        public int versionCode;

        public String versionName;

        /**
         * Defaults to false when never set.
         */
        public boolean enabled;

        public String outputFile;

        public String fullName;

        public String baseName;

        public String dirName;

        public String getType() {
            return type;
        }

        public Object getSplits() {
            return splits;
        }

        public int getVersionCode() {
            return versionCode;
        }

        public String getVersionName() {
            return versionName;
        }

        public boolean isEnabled() {
            return enabled;
        }

        public String getOutputFile() {
            return outputFile;
        }

        public String getFullName() {
            return fullName;
        }

        public String getBaseName() {
            return baseName;
        }

        public String getDirName() {
            return dirName;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setSplits(Object splits) {
            this.splits = splits;
        }

        public void setVersionCode(int versionCode) {
            this.versionCode = versionCode;
        }

        public void setVersionName(String versionName) {
            this.versionName = versionName;
        }

        public void setEnabled(boolean enabled) {
            this.enabled = enabled;
        }

        public void setOutputFile(String outputFile) {
            this.outputFile = outputFile;
        }

        public void setFullName(String fullName) {
            this.fullName = fullName;
        }

        public void setBaseName(String baseName) {
            this.baseName = baseName;
        }

        public void setDirName(String dirName) {
            this.dirName = dirName;
        }

        @NotNull
        @Override
        public String toString() {
            return "AppData{" +
                "type='" + type + '\'' +
                ", splits=" + splits +
                ", versionCode=" + versionCode +
                ", versionName='" + versionName + '\'' +
                ", enabled=" + enabled +
                ", outputFile='" + outputFile + '\'' +
                ", fullName='" + fullName + '\'' +
                ", baseName='" + baseName + '\'' +
                ", dirName='" + dirName + '\'' +
                '}';
        }
    }

    /**
     * Holds one line of update text; the outer class keeps a list of these.
     */
    @Keep
    public static class UpdateProperties implements Serializable {
        public String updateLine;

        public String getUpdateLine() {
            return updateLine;
        }

        public void setUpdateLine(String updateLine) {
            this.updateLine = updateLine;
        }

        @NotNull
        @Override
        public String toString() {
            return "UpdateProperties{" +
                "updateLine='" + updateLine + '\'' +
                '}';
        }
    }
}
