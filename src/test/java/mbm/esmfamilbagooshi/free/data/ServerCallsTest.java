/*
 * Builds Retrofit requests without sending them to check their URL and method, and feeds hand-made
 * error responses to Utils.getErrorMessage to check the message it returns.
 */
package mbm.esmfamilbagooshi.free.data;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import mbm.esmfamilbagooshi.free.Robo;
import mbm.esmfamilbagooshi.free.data.network.provider.ApiProvider;
import okhttp3.MediaType;
import okhttp3.ResponseBody;
import retrofit2.Response;

/** The requests the server clients build, and the message a failed answer gives. */
@RunWith(RobolectricTestRunner.class)
public class ServerCallsTest {

    /** App's own config request is answered before the next test starts. */
    @After
    public void configAnswered() {
        Robo.waitForConfig();
    }

    @Test
    public void beforeTheConfigAnswersTheWordleCallsUseHttps() {
        // The request is built before the app's config answer arrives, and its URL must already be
        // https.
        assertTrue(new ApiProvider().getWordleApiService().list("token", "bazaar", 5).request().url().isHttps());
    }

    @Test
    public void theAboutRequestIsAGetWithoutABody() {
        assertEquals("GET", new AppApiIntractor().getAbout().request().method());
    }

    @Test
    public void anErrorWithoutAnErrorsListGivesTheDefaultMessage() {
        MediaType json = MediaType.parse("application/json");
        // An empty body and an object without an errors array both fall back to the default
        // message, which ends in a newline.
        for (String body : new String[]{"", "{}"})
            assertEquals("خطایی رخ داد مجدد تلاش کنید\n", Utils.getErrorMessage(Response.error(400, ResponseBody.create(json, body))));
        // With an errors array, the entry's message is returned exactly, with no newline added.
        assertEquals("نام تکراری است", Utils.getErrorMessage(Response.error(400, ResponseBody.create(json,
                "{\"errors\":[{\"message\":\"نام تکراری است\"}]}"))));
    }
}
