/*
 * Fetches a venue's store products over HTTP and passes them to a callback. The constructor builds
 * a Retrofit service on the configured base URL with a Moshi converter. It runs on an OkHttp
 * client that adds a basic-authentication interceptor built from the config credentials.
 * getProducts enqueues the request and sends successes, non-2xx responses and transport failures
 * to the listener.
 */
package te2.io.commerce.service;

import com.renvodex.te2.core.DataCallback;
import com.renvodex.te2.core.model.Product;
import com.renvodex.te2.core.network.BaseModuleConfig;
import com.renvodex.te2.core.network.BasicAuthenticationInterceptor;
import com.renvodex.te2.core.network.SharedOkHttpClient;

import java.util.List;

import okhttp3.OkHttpClient;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.moshi.MoshiConverterFactory;

public class StoreRetrofitClient {

    private BaseModuleConfig config;

    static final String DEFAULT_ERROR_MESSAGE = "Error: ";
    private static final int USER_TAG_HTTP_RESPONSE_CODE = 200;
    private static final int HTTP_RESPONSE_CODE = 204;

    StoreService storeService;

    public StoreRetrofitClient(BaseModuleConfig config) {
        this.config = config;
        Retrofit.Builder retrofitBuilder = new Retrofit.Builder()
                .baseUrl(config.getBaseUrl())
                .addConverterFactory(MoshiConverterFactory.create());

        OkHttpClient.Builder okBuilder = SharedOkHttpClient.INSTANCE.getNewOkHttpClientBuilder();
        // The interceptor must be added before build(), since the built client keeps the
        // interceptors present at that moment.
        okBuilder.addInterceptor(getInterceptor());
        storeService = retrofitBuilder.client(okBuilder.build()).build().create(StoreService.class);
    }

    private BasicAuthenticationInterceptor getInterceptor() {
        return new BasicAuthenticationInterceptor(config.getAppUserId(), config.getUsername(),                 config.getPassword(), config.getAppId(),
                config.getContentVersion());
    }

    public void getProducts(String venueId, final DataCallback<List<Product>> listener) {
        // The call runs asynchronously; the listener receives one onData or onError per request.
        storeService.getProductsForStorePage(venueId).enqueue(new Callback<List<Product>>() {
            @Override
            public void onResponse(Call<List<Product>> call, Response<List<Product>> response) {
                if (response.isSuccessful()) {
                    // A successful response with no content, such as 204, gives a null body here.
                    listener.onData(response.body());
                } else {
                    // The error message is only the status code, so a 404 becomes the message
                    // "404".
                    listener.onError(new Throwable("" + response.code()));
                }
            }

            @Override
            public void onFailure(Call<List<Product>> call, Throwable t) {
                // Reached for network errors or a body Moshi cannot convert.
                listener.onError(t);
            }
        });


    }
}
