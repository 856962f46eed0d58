package antara.systemhaus.com.base.request.retrofit;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds a Retrofit for a backend address, reading and writing JSON with Gson.
 */
public class ServiceFactory {

    public static Retrofit get(String url) {
        return new Retrofit.Builder()
            .baseUrl(url)
            .addConverterFactory(GsonConverterFactory.create())
            .build();
    }
}
