package unnamed;

import com.dorlera.automobile.commonbusiness.CommonBusinessStaticValue;
import com.dorlera.automobile.commonbusiness.TqConfig;
import com.dorlera.automobile.commonbusiness.provider.facade.UserModuleFacade;

import java.io.IOException;
import java.lang.reflect.ParameterizedType;
import java.lang.reflect.Type;
import java.util.concurrent.TimeUnit;

import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import retrofit2.Invocation;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * The older Retrofit service factory. Services are built against the app's base-URL setting
 * ({@link TqConfig#getApiBaseUrl()}), read on every call so a changed environment takes effect.
 * Requests carry the session like the newer stack's: headers "token" and "secureKey"; a request
 * answered in this stack's own wrapper ({@link com.dorlera.automobile.rest.model.Result}, whose
 * data is plain) sends no "secureKey", so the server does not encrypt its data.
 * The boolean forms ask for a fresh answer: the request then carries "Cache-Control: no-cache".
 */
public class ServiceFactory {
    private static volatile ServiceFactory instance;

    private final OkHttpClient client;
    private final OkHttpClient refreshClient;

    private ServiceFactory() {
        client = new OkHttpClient.Builder()
                .connectTimeout(15, TimeUnit.SECONDS)
                .readTimeout(30, TimeUnit.SECONDS)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request.Builder request = chain.request().newBuilder().header("token", UserModuleFacade.getToken());
                        if (!answeredInPlain(chain.request().tag(Invocation.class))) {
                            request.header("secureKey", CommonBusinessStaticValue.secureKey);
                        }
                        return chain.proceed(request.build());
                    }
                })
                .build();
        refreshClient = client.newBuilder().addInterceptor(new Interceptor() {
            @Override
            public okhttp3.Response intercept(Chain chain) throws IOException {
                Request request = chain.request().newBuilder().header("Cache-Control", "no-cache").build();
                return chain.proceed(request);
            }
        }).build();
    }

    /** Whether the service method returns a Call of the older, plain wrapper (Result, or PageResult for a page). */
    private static boolean answeredInPlain(Invocation invocation) {
        Type type = invocation == null ? null : invocation.method().getGenericReturnType();
        if (!(type instanceof ParameterizedType)) {
            return false;
        }
        Type body = ((ParameterizedType) type).getActualTypeArguments()[0];
        Type raw = body instanceof ParameterizedType ? ((ParameterizedType) body).getRawType() : body;
        return raw == com.dorlera.automobile.rest.model.Result.class || raw == com.dorlera.automobile.rest.model.PageResult.class;
    }

    public static ServiceFactory getInstance() {
        if (instance == null) {
            synchronized (ServiceFactory.class) {
                if (instance == null) {
                    instance = new ServiceFactory();
                }
            }
        }
        return instance;
    }

    public static ServiceFactory get() {
        return getInstance();
    }

    public <S> S create(Class<S> serviceClass) {
        return create(false, serviceClass);
    }

    public <S> S create(boolean refresh, Class<S> serviceClass) {
        return new Retrofit.Builder()
                .baseUrl(TqConfig.getApiBaseUrl())
                .client(refresh ? refreshClient : client)
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(serviceClass);
    }

    public <S> S createService(Class<S> serviceClass) {
        return create(false, serviceClass);
    }

    public <S> S createService(boolean refresh, Class<S> serviceClass) {
        return create(refresh, serviceClass);
    }

    public <S> S createRefreshService(boolean refresh, Class<S> serviceClass) {
        return create(refresh, serviceClass);
    }

    public <S> S createWithRefresh(boolean refresh, Class<S> serviceClass) {
        return create(refresh, serviceClass);
    }
}
