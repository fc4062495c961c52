package com.evtatec.iink;

/**
 * Enumeration of mime types.
 */
public enum MimeType
{
  /** Plain text. */
  TEXT,

  /** HTML. */
  HTML,

  /** MathML. */
  MATHML,

  /** LaTeX. */
  LATEX,

  /** GraphML. */
  GRAPHML,

  /** Music XML. */
  MUSICXML,

  /** Scalable Vector Graphics. */
  SVG,

  /** JSON iink Exchange Format. */
  JIIX,

  /** JPEG. */
  JPEG,

  /** Portable Network Graphics. */
  PNG,

  /** Graphics Interchange Format. */
  GIF,

  /** PDF. */
  PDF,

  /** MS Word document. */
  DOCX,

  /** MS PowerPoint document. */
  PPTX,

  /** MS Office clipboard format. */
  OFFICE_CLIPBOARD;

  /**
   * Retrieves a mime type from its corresponding IANA type and subtype string.
   *
   * @param typeName IANA type and subtype of the mime type. Better not to hardcode this string,
   *     use {@link #getTypeName} instead.
   * @return MimeType corresponding to the IANA type and subtype string.
   * @throws AssertionError In case this is called with an IANA type and subtype which is missing
   *     from this method.
   */
  public static MimeType fromTypeName(String typeName)
  {
    // Inverse of getTypeName; each string here must match its case there exactly, or
    // round-tripping a type fails.
    switch (typeName) {
    case "text/plain":
      return TEXT;
    case "text/html":
      return HTML;
    case "application/mathml+xml":
      return MATHML;
    case "application/x-latex":
      return LATEX;
    case "application/graphml+xml":
      return GRAPHML;
    case "application/vnd.recordare.musicxml+xml":
      return MUSICXML;
    case "image/svg+xml":
      return SVG;
    case "application/vnd.myscript.jiix":
      return JIIX;
    case "image/jpeg":
      return JPEG;
    case "image/png":
      return PNG;
    case "image/gif":
      return GIF;
    case "application/pdf":
      return PDF;
    case "application/vnd.openxmlformats-officedocument.wordprocessingml.document":
      return DOCX;
    case "application/vnd.openxmlformats-officedocument.presentationml.presentation":
      return PPTX;
    // Not an IANA string; it is the clipboard format name used as the type name for
    // OFFICE_CLIPBOARD.
    case "Art::GVML ClipFormat":
      return OFFICE_CLIPBOARD;
    }
    // Reached for any string not listed, including a differently cased one, since the switch
    // matches exact text; a null typeName throws NullPointerException before this.
    throw new AssertionError("Missing type name");
  }

  /**
   * Returns a list of file extensions used for this mime type.
   *
   * @return The file extension(s) used for this mime type, separated by a comma.
   * @throws AssertionError In case this is called with a MimeType not supported by this class.
   */
  public String getFileExtensions()
  {
    // Every constant must have a case; a constant added to the enum without one falls through to
    // the AssertionError.
    switch (this) {
    case TEXT:
      return ".txt";
    case HTML:
      return ".html";
    case LATEX:
      return ".tex";
    case GRAPHML:
      return ".graphml";
    case MUSICXML:
      return ".xml";
    case MATHML:
      return ".mathml";
    case JIIX:
      return ".jiix";
    case SVG:
      return ".svg";
    case JPEG:
      // Several extensions are joined by commas with no spaces, the first being the preferred one,
      // e.g. ".jpeg".
      return ".jpeg,.jpg,.jpe";
    case PNG:
      return ".png";
    case GIF:
      return ".gif";
    case PDF:
      return ".pdf";
    case DOCX:
      return ".docx";
    case PPTX:
      return ".pptx";
    case OFFICE_CLIPBOARD:
      return ".gvml";
    }
    // Only reachable if a constant lacks a case above.
    throw new AssertionError("Missing switch case");
  }

  /**
   * Returns a name suitable for user display for the mime type.
   *
   * @return a name suitable for user display for the mime type, example: "LaTeX", "JPEG Image".
   * @throws AssertionError In case this is called with a MimeType not supported by this class.
   */
  public String getName()
  {
    switch (this) {
    case TEXT:
      return "Text File";
    case HTML:
      return "HTML Document";
    case LATEX:
      return "LaTeX";
    case GRAPHML:
      return "GraphML";
    case MUSICXML:
      return "MusicXML";
    case MATHML:
      return "MathML";
    case SVG:
      return "SVG Image";
    case JIIX:
      return "JSON iink Exchange Format";
    case JPEG:
      return "JPEG Image";
    case PNG:
      return "PNG Image";
    case GIF:
      return "GIF Image";
    case PDF:
      return "PDF Document";
    case DOCX:
      return "Microsoft Word Document";
    case PPTX:
      return "Microsoft Powerpoint Presentation";
    case OFFICE_CLIPBOARD:
      return "Microsoft Office Clipboard Format (Art::GVML ClipFormat)";
    }
    // Only reachable if a constant lacks a case above.
    throw new AssertionError("Missing switch case");
  }

  /**
   * Returns the corresponding IANA type and subtype string of the mime type.
   *
   * @return The IANA type and subtype string of the mime type.
   * @throws AssertionError In case this is called with a MimeType not supported by this method.
   */
  public String getTypeName()
  {
    // Must stay consistent with fromTypeName so that fromTypeName(m.getTypeName()) == m for every
    // constant.
    switch (this) {
    case TEXT:
      return "text/plain";
    case HTML:
      return "text/html";
    case LATEX:
      return "application/x-latex";
    case GRAPHML:
      return "application/graphml+xml";
    case MUSICXML:
      return "application/vnd.recordare.musicxml+xml";
    case MATHML:
      return "application/mathml+xml";
    case SVG:
      return "image/svg+xml";
    case JIIX:
      return "application/vnd.myscript.jiix";
    case JPEG:
      return "image/jpeg";
    case PNG:
      return "image/png";
    case GIF:
      return "image/gif";
    case PDF:
      return "application/pdf";
    case DOCX:
      return "application/vnd.openxmlformats-officedocument.wordprocessingml.document";
    case PPTX:
      return "application/vnd.openxmlformats-officedocument.presentationml.presentation";
    case OFFICE_CLIPBOARD:
      return "Art::GVML ClipFormat";
    }
    throw new AssertionError("Missing switch case");
  }

  /**
   * Checks whether this is an image mime type.
   *
   * @return true if this is an image MimeType, otherwise false.
   */
  public boolean isImage()
  {
    // Lists image types explicitly, so it does not depend on declaration order, unlike isTextual.
    return (this == MimeType.SVG || this == MimeType.JPEG || this == MimeType.PNG
        || this == MimeType.GIF);
  }

  /**
   * Checks whether this is a textual mime type.
   *
   * @return true if this is an textual MimeType, otherwise false.
   */
  public boolean isTextual()
  {
    // Relies on declaration order: every constant declared before JPEG (TEXT through JIIX) counts
    // as textual, including SVG. Inserting a constant moves this boundary, so new textual types
    // must go before JPEG and binary ones after it.
    return (this.ordinal() < MimeType.JPEG.ordinal());
  }
}
