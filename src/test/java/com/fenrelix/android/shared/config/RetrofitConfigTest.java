/*
 * Checks, through the Retrofit-built user service, that signing in and reading the user's details
 * decode correctly, dates included, and that bad credentials, unknown tokens and header-less
 * requests are refused. setUp starts a Backend before each test and tearDown stops it after, so
 * every test talks to a server of its own.
 */
package com.fenrelix.android.shared.config;

import static org.junit.Assert.assertEquals;
import static com.fenrelix.android.TestSupport.await;

import com.fenrelix.android.authentication.Token;
import com.fenrelix.android.shared.model.UserDetail;
import com.fenrelix.android.shared.services.UserService;
import com.fenrelix.backend.Backend;

import java.net.HttpURLConnection;
import java.net.URL;

import org.joda.time.LocalDate;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import retrofit2.Response;

@RunWith(RobolectricTestRunner.class)
public class RetrofitConfigTest {

    private Backend backend;

    @Before
    public void setUp() {
        backend = new Backend(0).start();
    }

    @After
    public void tearDown() {
        backend.stop();
    }

    @Test
    public void servicesSignInAndReadTheAnswerWithDates() throws Exception {
        // changeBaseURL points the shared Retrofit configuration at this backend's address before
        // the service is built, so the service's calls go to the server started in setUp.
        UserService service = RetrofitConfig.changeBaseURL(backend.getUrl()).createService(UserService.class);

        Response<Token> signIn = await(service.signIn("ana@example.com", "secret1"));
        Token token = signIn.body();
        Response<UserDetail> detail = await(service.getUserDetail(token.getToken()));

        // The sign-in answer must carry an expiry thirty days from today, compared as a Date at
        // the start of that local day.
        assertEquals(LocalDate.now().plusDays(30).toDate(), token.getExpirationDate());
        assertEquals("Ana Souza", detail.body().getName());
        assertEquals("52998224725", detail.body().getCpf());
        // Retrofit hands a non-2xx answer back as a Response, so a wrong password and an unknown
        // token both yield a readable code of 401.
        assertEquals(401, await(service.signIn("ana@example.com", "wrong")).code());
        assertEquals(401, await(service.getUserDetail("not-a-token")).code());
    }

    @Test
    public void backendRefusesRequestsWithoutTheDeviceHeaders() throws Exception {
        HttpURLConnection connection = (HttpURLConnection) new URL(backend.getUrl() + "api/users/me").openConnection();

        // A plain HttpURLConnection sends none of the device headers the configured client adds,
        // and the backend must answer 400.
        assertEquals(400, connection.getResponseCode());
    }
}
