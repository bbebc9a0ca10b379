/*
 * Builds the app-wide network graph as singletons. Two Retrofit services share one base URL and
 * one Gson but use separate OkHttp clients. The auth service uses a plain client. The API
 * service's client attaches and renews credentials through UserCredentialProvider, which in turn
 * calls the auth service. The login use case is assembled by hand from the repositories, the other
 * use cases and that provider.
 */
package com.landavik.di.modules

import android.content.Context
import com.landavik.application.AppConfig
import com.landavik.application.AppRepository
import com.landavik.application.SharedPreferencesAppRepository
import com.landavik.booking.ClientConfigUseCase
import com.landavik.booking.ClientConfigUseCaseImpl
import com.landavik.booking.repository.BookingRepository
import com.landavik.login.LoginUseCase
import com.landavik.login.LoginUseCaseImpl
import com.landavik.network.ApiTransformer
import com.landavik.network.AuthorizationInterceptor
import com.landavik.network.ClientApi
import com.landavik.network.CoreApiClientInterface
import com.landavik.network.CoreAuthClientInterface
import com.landavik.network.UserCredentialProvider
import com.landavik.network.UserCredentialProviderImpl
import com.landavik.payment.PaymentUseCase
import com.landavik.repositories.AddressRepository
import com.landavik.user.UserUseCase
import com.landavik.user.UserUseCaseImpl
import com.google.gson.Gson
import dagger.Binds
import dagger.Module
import dagger.Provides
import io.reactivex.schedulers.Schedulers
import javax.inject.Singleton
import okhttp3.OkHttpClient
import retrofit2.Retrofit
import retrofit2.adapter.rxjava2.RxJava2CallAdapterFactory
import retrofit2.converter.gson.GsonConverterFactory

/**
 * Network: Gson, the two Retrofit services (calls run on the io scheduler), the session and the
 * login/user/client-config use cases.
 */
@Module
abstract class NetworkModule {

    @Binds
    @Singleton
    abstract fun appRepository(repository: SharedPreferencesAppRepository): AppRepository

    @Binds
    @Singleton
    abstract fun userUseCase(useCase: UserUseCaseImpl): UserUseCase

    @Binds
    @Singleton
    abstract fun clientConfigUseCase(useCase: ClientConfigUseCaseImpl): ClientConfigUseCase

    companion object {

        @Provides
        @Singleton
        fun gson(): Gson = Gson()

        @Provides
        @Singleton
        fun userCredentialProvider(
            appRepository: AppRepository,
            coreAuthClientInterface: CoreAuthClientInterface,
            apiTransformer: ApiTransformer
        ): UserCredentialProvider = UserCredentialProviderImpl(appRepository, coreAuthClientInterface, apiTransformer)

        /**
         * Without the Authorization header: the refresh call itself goes through this client.
         */
        @Provides
        @Singleton
        fun coreAuthClientInterface(appConfig: AppConfig, gson: Gson): CoreAuthClientInterface =
            retrofit(appConfig, gson, OkHttpClient()).create(CoreAuthClientInterface::class.java)

        @Provides
        @Singleton
        fun coreApiClientInterface(
            appConfig: AppConfig,
            gson: Gson,
            userCredentialProvider: UserCredentialProvider
        ): CoreApiClientInterface {
            // One object serves both roles: OkHttp runs the interceptor on every request and calls
            // the authenticator when a response comes back 401.
            val authorization = AuthorizationInterceptor(userCredentialProvider)
            // Built from a fresh builder, so this client shares no connection pool or dispatcher
            // with the auth client.
            val client = OkHttpClient.Builder().addInterceptor(authorization).authenticator(authorization).build()
            return retrofit(appConfig, gson, client).create(CoreApiClientInterface::class.java)
        }

        /**
         * Every constructor argument of LoginUseCaseImpl is listed here, so a new one must be
         * added both to these parameters and to the call.
         */
        @Provides
        @Singleton
        fun loginUseCase(
            clientApi: ClientApi,
            clientConfigUseCase: ClientConfigUseCase,
            userUseCase: UserUseCase,
            appRepository: AppRepository,
            paymentUseCase: PaymentUseCase,
            addressRepository: AddressRepository,
            bookingRepository: BookingRepository,
            userCredentialProvider: UserCredentialProvider,
            context: Context
        ): LoginUseCase = LoginUseCaseImpl(
            clientApi, clientConfigUseCase, userUseCase, appRepository, paymentUseCase, addressRepository,
            bookingRepository, userCredentialProvider, context
        )

        /**
         * Calls subscribe on Schedulers.io(), so results also arrive on an io thread, and callers
         * that touch views must switch threads themselves. Retrofit rejects a baseUrl whose path
         * does not end in a slash.
         */
        private fun retrofit(appConfig: AppConfig, gson: Gson, client: OkHttpClient): Retrofit = Retrofit.Builder()
            .baseUrl(appConfig.baseUrl)
            .client(client)
            .addConverterFactory(GsonConverterFactory.create(gson))
            .addCallAdapterFactory(RxJava2CallAdapterFactory.createWithScheduler(Schedulers.io()))
            .build()
    }
}
