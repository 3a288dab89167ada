/*
 * Holds a service reply document and reads its status fields. setDocument must come before parse,
 * and parse before isSuccess or the getters, which stay null until then. Subclasses pull out their
 * data in parseBody, which runs only when both codes are 0; otherwise an error dialog is shown
 * unless setShowErrors(false) was called.
 */
package it.nbf.okmissdora.model;

import android.content.Context;

import it.nbf.okmissdora.helpers.MessageDialog;

import org.w3c.dom.Document;
import org.w3c.dom.Element;
import org.w3c.dom.Node;

/** A service reply. */
public class XmlResponse {
    protected final Context context;
    private Document document;
    private boolean showErrors = true;
    private String errorCode;
    private String errorMessage;
    private String resultCode;
    private String resultMessage;

    public XmlResponse(Context context) { this.context = context; }
    public void setDocument(Document document) { this.document = document; }
    public void setShowErrors(boolean showErrors) { this.showErrors = showErrors; }
    /**
     * A missing code reads as an empty string and so counts as a failure.
     */
    public boolean isSuccess() { return errorCode.equals("0") && resultCode.equals("0"); }
    public String getErrorCode() { return errorCode; }
    public String getErrorMessage() { return errorMessage; }
    public String getResultCode() { return resultCode; }
    public String getResultMessage() { return resultMessage; }

    public void parse() {
        Element root = document.getDocumentElement();
        errorCode = text(root, "errorcode");
        errorMessage = text(root, "errormessage");
        resultCode = text(root, "resultcode");
        resultMessage = text(root, "resultmessage");
        if (isSuccess()) {
            parseBody(root);
        } else if (showErrors) {
            // An errorcode of 0 means the failure lies in resultcode, so its message is shown
            // instead.
            MessageDialog.showError(context, errorCode.equals("0") ? resultMessage : errorMessage);
        }
    }

    protected void parseBody(Element root) { }

    protected static String text(Element parent, String tag) {
        // getElementsByTagName searches all descendants, so the first match in document order
        // wins.
        Node node = parent.getElementsByTagName(tag).item(0);
        return node == null ? "" : node.getTextContent();
    }
}
