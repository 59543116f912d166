/*
 * Sends POST requests to the /index path of the server named by AppController.serverUrl, either as
 * a ready-made multipart body or as an image with id and method parts, and turns each reply into a
 * JSONObject for a single IAsyncResponse listener. Each request method gets a new Api from api(),
 * which may first open a progress dialog, and passes the callback built by reply(), which closes
 * that dialog before reporting success or error. setCallBack must run before any reply arrives,
 * since both outcomes go to the stored listener.
 */
package labs.techwin.user.worldofmoney.Utilities;

import android.app.ProgressDialog;
import android.content.Context;
import android.util.Log;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit.Callback;
import retrofit.RestAdapter;
import retrofit.RetrofitError;
import retrofit.client.Response;
import retrofit.http.Body;
import retrofit.http.Multipart;
import retrofit.http.POST;
import retrofit.http.Part;
import retrofit.mime.MultipartTypedOutput;
import retrofit.mime.TypedByteArray;
import retrofit.mime.TypedFile;
import retrofit.mime.TypedString;

/**
 * Posts multipart forms to the backend at AppController.serverUrl and hands the reply, as a
 * JSONObject, to the callback on the main thread.
 */
public class RestRatrofit {
    private final Context context;
    private IAsyncResponse callBack;
    /**
     * Holds the dialog of the latest request that asked for progress; the reply or failure of a
     * request dismisses whatever dialog is stored here at that moment.
     */
    private ProgressDialog progressDialog;

    /**
     * Both calls go to the same path: one takes a body whose parts the caller built, the other
     * builds three named parts itself.
     */
    interface Api {
        @POST("/index")
        void indexPost(@Body MultipartTypedOutput body, Callback<Response> callback);

        @Multipart
        @POST("/index")
        void propertyPost(@Part("image") TypedFile image, @Part("id") TypedString id, @Part("method") TypedString method, Callback<Response> callback);
    }

    public RestRatrofit(Context context) {
        this.context = context;
    }

    public void setCallBack(IAsyncResponse callBack) {
        this.callBack = callBack;
    }

    public void requestIndexPost(MultipartTypedOutput body, String tag, boolean showProgress) {
        api(tag, showProgress).indexPost(body, reply());
    }

    public void requestPropertyPost(TypedFile file, String id, String method, String tag, boolean showProgress) {
        api(tag, showProgress).propertyPost(file, new TypedString(id), new TypedString(method), reply());
    }

    /**
     * The endpoint is read from AppController.serverUrl on every call, so a change to that field
     * takes effect with the next request. The progress dialog is opened before the adapter is
     * built, so it shows while the request runs.
     */
    private Api api(String tag, boolean showProgress) {
        Log.e("Request " + tag, AppController.serverUrl);
        if (showProgress) {
            progressDialog = ProgressDialog.show(context, null, "Please wait...", true);
        }
        return new RestAdapter.Builder().setEndpoint(AppController.serverUrl).build().create(Api.class);
    }

    private Callback<Response> reply() {
        return new Callback<Response>() {
            @Override
            public void success(Response result, Response response) {
                dismissProgress();
                try {
                    // The body is taken as raw bytes and decoded as UTF-8. A reply that is not a
                    // JSON object goes to the error callback instead, wrapped as an unexpected
                    // RetrofitError that carries the reply's URL.
                    callBack.onRestIntractionResponse(new JSONObject(new String(((TypedByteArray) result.getBody()).getBytes(), "UTF-8")));
                } catch (JSONException | java.io.UnsupportedEncodingException e) {
                    callBack.onRestIntractionError(RetrofitError.unexpectedError(result.getUrl(), e));
                }
            }

            @Override
            public void failure(RetrofitError error) {
                dismissProgress();
                callBack.onRestIntractionError(error);
            }
        };
    }

    /**
     * Runs on both outcomes, so the dialog closes whether the request succeeds, fails, or returns
     * text that is not JSON.
     */
    private void dismissProgress() {
        if (progressDialog != null && progressDialog.isShowing()) {
            try {
                progressDialog.dismiss();
            } catch (IllegalArgumentException e) {
                // Its activity was destroyed while the request ran, and took the window with it.
                Log.e("Progress", String.valueOf(e));
            }
        }
    }
}
