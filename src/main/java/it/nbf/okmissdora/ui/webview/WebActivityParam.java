/*
 * Holds the payment page title and URL going in, and the response and error message coming out,
 * parcelled between the form screen and WebActivity. All four fields start as empty strings.
 */
package it.nbf.okmissdora.ui.webview;

import android.os.Parcel;
import android.os.Parcelable;

/** WebActivity's request and result. */
public class WebActivityParam implements Parcelable {
    private String title = "";
    private String url = "";
    private String response = "";
    private String errorMessage = "";

    public String getTitle() { return title; }
    public void setTitle(String title) { this.title = title; }
    public String getUrl() { return url; }
    public void setUrl(String url) { this.url = url; }
    /**
     * WebActivity sets this from the esito parameter.
     */
    public String getResponse() { return response; }
    public void setResponse(String response) { this.response = response; }
    public String getErrorMessage() { return errorMessage; }
    public void setErrorMessage(String errorMessage) { this.errorMessage = errorMessage; }

    @Override
    public int describeContents() { return 0; }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // createFromParcel reads the fields back in exactly this order; changing the order on
        // either side swaps the values.
        dest.writeString(title);
        dest.writeString(url);
        dest.writeString(response);
        dest.writeString(errorMessage);
    }

    public static final Creator<WebActivityParam> CREATOR = new Creator<WebActivityParam>() {
        @Override
        public WebActivityParam createFromParcel(Parcel in) {
            // Fields are set directly because no constructor takes them.
            WebActivityParam param = new WebActivityParam();
            param.title = in.readString();
            param.url = in.readString();
            param.response = in.readString();
            param.errorMessage = in.readString();
            return param;
        }

        @Override
        public WebActivityParam[] newArray(int size) { return new WebActivityParam[size]; }
    };
}
