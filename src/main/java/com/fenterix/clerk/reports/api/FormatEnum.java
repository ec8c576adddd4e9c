package com.fenterix.clerk.reports.api;

public enum FormatEnum
{
    /**
     * The extension includes the leading dot, so callers append it directly to a base file name.
     */
    PRINT_AS_PDF("application/pdf", '.' + "pdf"),
    /**
     * Like every other constant here, this extension includes the leading dot.
     */
    PRINT_AS_XSL("application/vnd.ms-excel", '.' + "xls"),
    PRINT_AS_ODT("application/vnd.oasis.opendocument.text", '.' + "odt"),
    PRINT_AS_HTML("text/html", '.' + "html"),
    PRINT_AS_RTF("application/rtf", '.' + "rtf"),
    PRINT_AS_DOC("application/msword", '.' + "doc"),
    PRINT_AS_TEXT("text/plain", '.' + "txt"),
    PRINT_AS_DOCX("application/vnd.openxmlformats-officedocument.wordprocessingml.document", '.' + "docx"),;

    private String extension;
    private String contentType;

    /**
     * Getter method for the contentType.
     *
     * @return Returns the contentType.
     */

    public String getContentType()
    {
        return contentType;
    }

    /**
     * Getter method for extension.
     *
     * @return Returns the extension.
     */

    public String getExtension()
    {
        return extension;
    }


    private FormatEnum(String contentType, String extension)
    {
        this.contentType = contentType;
        this.extension = extension;
    }
}
