/*
 * Callback for a REST call: one method receives the parsed JSON reply and the other the Retrofit
 * error.
 */
package labs.techwin.user.worldofmoney.Utilities;

import org.json.JSONObject;

import retrofit.RetrofitError;

public interface IAsyncResponse {
    void onRestIntractionResponse(JSONObject response);

    void onRestIntractionError(RetrofitError error);
}
