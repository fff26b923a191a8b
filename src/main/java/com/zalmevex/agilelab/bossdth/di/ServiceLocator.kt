package com.zalmevex.agilelab.bossdth.di

import android.content.Context
import android.content.SharedPreferences
import android.os.Build
import androidx.appcompat.app.AppCompatActivity
import androidx.room.Room
import com.zalmevex.agilelab.bossdth.resources.AppState
import com.zalmevex.agilelab.bossdth.resources.remote.api.ApiService
import com.zalmevex.agilelab.bossdth.resources.remote.api.UrlRewriteInterceptor
import com.zalmevex.agilelab.bossdth.cache.DiskCache
import com.zalmevex.agilelab.bossdth.cache.PersistentCache
import com.zalmevex.agilelab.bossdth.crypto.pbe.PasswordCipher
import com.zalmevex.agilelab.bossdth.crypto.pbe.SecureRequestEncoder
import com.zalmevex.agilelab.bossdth.crypto.aes.AesEncryptor
import com.zalmevex.agilelab.bossdth.crypto.aes.RsaEncryptor
import com.zalmevex.agilelab.bossdth.repository.AppRepository
import com.zalmevex.agilelab.bossdth.repository.BoxUpgradeRepository
import com.zalmevex.agilelab.bossdth.repository.CatalogRepository
import com.zalmevex.agilelab.bossdth.repository.HeavyRefreshApiImpl
import com.zalmevex.agilelab.bossdth.repository.LapuRepository
import com.zalmevex.agilelab.bossdth.repository.LiveDataRepository
import com.zalmevex.agilelab.bossdth.repository.MpinRepository
import com.zalmevex.agilelab.bossdth.repository.OfferAccountApiImpl
import com.zalmevex.agilelab.bossdth.repository.OrderRepository
import com.zalmevex.agilelab.bossdth.repository.RetailerRepository
import com.zalmevex.agilelab.bossdth.repository.ScorecardApi
import com.zalmevex.agilelab.bossdth.repository.SlotBookingRepository
import com.zalmevex.agilelab.bossdth.navigation.FeatureNavigator
import com.zalmevex.agilelab.bossdth.navigation.LifecycleCallbacks
import com.zalmevex.agilelab.bossdth.navigation.MainView
import com.zalmevex.agilelab.bossdth.navigation.NavigationCallbacks
import com.zalmevex.agilelab.bossdth.navigation.NavigationManager
import com.zalmevex.agilelab.bossdth.network.ApiResponseMapper
import com.zalmevex.agilelab.bossdth.network.DialogHelper
import com.zalmevex.agilelab.bossdth.network.LiveDataCallAdapterFactory
import com.zalmevex.agilelab.bossdth.network.ResourceProvider
import com.zalmevex.agilelab.bossdth.sdk.data.persistence.db.StringDB
import com.zalmevex.agilelab.bossdth.sdk.domain.entity.loginretailer.RetailerLoginResponseVO
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.ApiResponseStatus
import com.zalmevex.agilelab.bossdth.sdk.domain.enums.AppStateKey
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.CatalogService
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.DthApi
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.MpinService
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.OfferService
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.OrderService
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.PaymentHistoryService
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.RetailerService
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.ServiceBookingService
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.ServiceRequestService
import com.zalmevex.agilelab.bossdth.sdk.domain.repository.ValidationService
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.AppSessionUseCase
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.CustomerAccountManager
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.HeavyRefreshUseCase
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.LapuUseCase
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.MenuConfigUseCase
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.OrderUseCase
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.PaymentHistoryUseCase
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.RetailerAccountUseCase
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.ServiceRequestUseCase
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.SiDraftManager
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.StbUpgradeUseCase
import com.zalmevex.agilelab.bossdth.sdk.domain.usecase.TariffLookup
import com.zalmevex.agilelab.bossdth.sdk.view.deal.DealsRepository
import com.zalmevex.agilelab.bossdth.sdk.view.home.HomeNavigator
import com.zalmevex.agilelab.bossdth.sdk.view.home.HomeRouter
import com.zalmevex.agilelab.bossdth.sdk.view.home2.MpinNavigator
import com.zalmevex.agilelab.bossdth.sdk.view.home2.SingleActivityNavigator
import com.zalmevex.agilelab.bossdth.sdk.view.navigation.FragmentNavigator
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.AcqOrderNavigator
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart.tabs.ChangeAllCartTabs
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart.tabs.ChangeCartTabs
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart.tabs.ChangeCartVasTabs
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart.tabs.MovieCartTabs
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.cart.tabs.OrderCartTabs
import com.zalmevex.agilelab.bossdth.sdk.view.order.acq.paymenthistory.PaymentHistoryDataSource
import com.zalmevex.agilelab.bossdth.sdk.view.order.change.ChangeOrderNavigator
import com.zalmevex.agilelab.bossdth.sdk.view.servicerequest.ServiceRequestNavigator
import com.zalmevex.agilelab.bossdth.sdk.view.order.tabs.BundleTabsBuilder
import com.zalmevex.agilelab.bossdth.sdk.view.order.tabs.ChangeOrderTabsBuilder
import com.zalmevex.agilelab.bossdth.sdk.view.order.tabs.MyOffersTabsBuilder
import com.zalmevex.agilelab.bossdth.sdk.view.order.tabs.OrderTabsBuilder
import com.zalmevex.agilelab.bossdth.sdk.view.order.tabs.OrderTabsBuilder2
import com.zalmevex.agilelab.bossdth.sdk.view.order.tabs.PpvTabsBuilder
import com.zalmevex.agilelab.bossdth.sdk.view.order.tabs.UpgradeTabsBuilder
import com.google.gson.Gson
import logging.core.Log
import java.util.UUID
import java.util.concurrent.TimeUnit
import okhttp3.Interceptor
import okhttp3.OkHttpClient
import okhttp3.Request
import okhttp3.Response
import retrofit2.Retrofit

/**
 * Lightweight service locator that wires repositories and use cases with their
 * dependencies.
 *
 * Usage: [ServiceLocator.provideSyncManager], [ServiceLocator.provideOrderDataUseCase], etc.
 */
object ServiceLocator {

    val instance: ServiceLocator get() = this

    // ── Encryption ────────────────────────────────────────────────────────

    private fun provideRootNode(): PasswordCipher =
        rootNode ?: PasswordCipher("root").also { rootNode = it }

    // ── Persistence & utils ───────────────────────────────────────────────

    fun provideGson(): Gson = gson ?: Gson().also { gson = it }
    /**
     * Preferences file "root" in private mode, opened against the cached app context on first call
     * and reused afterwards.
     */
    fun provideSharedPreferences(): SharedPreferences =
        preferences ?: provideAppContext().getSharedPreferences("root", Context.MODE_PRIVATE)
            .also { preferences = it }

    /**
     * Built on first call and reused while the field stays set. The database name is the fully
     * qualified class name, so renaming or moving StringDB opens a different, empty database.
     */
    private fun provideStringDb(): StringDB {
        return stringDb ?: run {
            val db = Room.databaseBuilder(
                provideAppContext(),
                StringDB::class.java,
                StringDB::class.java.name
            ).build()
            stringDb = db
            db
        }
    }

    /**
     * A single DiskCache is shared by the header interceptor, the request encoder and the
     * repositories, so they all read and write the same stored app state.
     */
    fun provideAppStateRepository(): DiskCache {
        return appStateRepository ?: PersistentCache(
            provideStringDb(), provideGson(),
            provideRootNode()
        ).also { appStateRepository = it }
    }

    // ── Network ────────────────────────────────────────────────────────────

    fun provideAppContext(): Context {
        // AppState must already hold a context before any provider that needs one is first called.
        // The first result is kept and reused.
        return appContext ?: AppState.getAppContext().also { appContext = it }
    }

    /**
     * One client serves all API calls. Its header interceptor gets the same DiskCache and Gson
     * instances as the rest of the locator.
     */
    private fun provideHttpClient(): OkHttpClient {
        return httpClient ?: run {
            val interceptor = HeaderInterceptor(provideAppStateRepository(), provideGson())

            // The four builder settings all take the same 60-second value.
            val client = OkHttpClient.Builder()
                .addInterceptor(interceptor)
                .addInterceptor(UrlRewriteInterceptor())
                .writeTimeout(60, TimeUnit.SECONDS)
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .callTimeout(60, TimeUnit.SECONDS)
                .build()
            httpClient = client
            client
        }
    }

    private fun provideLocationRepository(): OrderService {
        return locationRepository ?: OrderRepository().also { locationRepository = it }
    }

    private fun provideNotificationRepository(): CatalogService {
        return notificationRepository ?: CatalogRepository().also { notificationRepository = it }
    }

    private fun provideCommissionCalculator(): TariffLookup {
        return commissionCalculator ?: TariffLookup().also { commissionCalculator = it }
    }

    private fun provideTariffRepository(): ServiceRequestService {
        return tariffRepository ?: BoxUpgradeRepository().also { tariffRepository = it }
    }

    /**
     * Retrofit requires the base URL to end in "/". Relative paths declared in ApiService resolve
     * against it.
     */
    private fun provideRetrofit(): Retrofit {
        return retrofit ?: Retrofit.Builder()
            .baseUrl(System.getProperty("mboss.backend.url", "https://backend.example/api/"))
            .addCallAdapterFactory(LiveDataCallAdapterFactory())
            .addConverterFactory(retrofit2.converter.gson.GsonConverterFactory.create())
            .client(provideHttpClient())
            .build()
            .also { retrofit = it }
    }

    /**
     * Cached so the whole app shares one ApiService proxy over the single Retrofit instance and
     * HTTP client.
     */
    fun provideApiService(): ApiService {
        return apiService ?: provideRetrofit().create(ApiService::class.java)
            .also { apiService = it }
    }

    fun provideAccountStore(): ResourceProvider {
        return accountStore ?: ResourceProvider(provideAppContext()).also { accountStore = it }
    }

    fun provideDeviceInfoProvider(): ApiResponseMapper {
        return deviceInfoProvider ?: ApiResponseMapper().also { deviceInfoProvider = it }
    }

    fun provideDialogHelper(): DealsRepository {
        return dialogHelper ?: DealsRepository().also { dialogHelper = it }
    }

    fun provideUserSession(): LiveDataRepository {
        return userSession ?: LiveDataRepository().also { userSession = it }
    }

    fun provideLoginSession(): ScorecardApi {
        return loginSession ?: ScorecardApi().also { loginSession = it }
    }

    /**
     * Cached after the first non-null value from AppState. HeaderInterceptor reads it on every
     * request.
     */
    private fun provideAppId(): String {
        return appId ?: AppState.getAppId().also { appId = it }
    }

    private fun provideAppInfoRepository(): OfferService {
        return appInfoRepository ?: OfferAccountApiImpl().also { appInfoRepository = it }
    }

    /**
     * AppSessionUseCase, MenuConfigUseCase and RetailerAccountUseCase all receive this same DthApi
     * instance.
     */
    private fun provideAuthInteractor(): DthApi {
        return authInteractor ?: AppRepository(
            provideAccountStore(),
            provideAppStateRepository()
        ).also { authInteractor = it }
    }

    /**
     * Most use cases below take this as a dependency, and all of them get the same
     * CustomerAccountManager.
     */
    fun provideBankUseCase(): CustomerAccountManager {
        return bankUseCase ?: CustomerAccountManager(provideAppInfoRepository())
            .also { bankUseCase = it }
    }

    fun provideCatalogRepository(): LapuRepository {
        return catalogRepository ?: LapuRepository(provideAppStateRepository())
            .also { catalogRepository = it }
    }

    private fun provideRetailerService(): RetailerService {
        return verificationRepository ?: RetailerRepository(provideAppStateRepository())
            .also { verificationRepository = it }
    }

    /**
     * Depends on provideOrderDataUseCase, which never calls back into this provider, so building
     * it cannot loop.
     */
    fun provideTicketUseCase(): SiDraftManager {
        return ticketUseCase ?: SiDraftManager(
            provideCommissionCalculator(),
            provideBankUseCase(),
            provideOrderDataUseCase()
        ).also { ticketUseCase = it }
    }

    fun provideOrderDataUseCase(): RetailerAccountUseCase {
        return orderDataUseCase ?: RetailerAccountUseCase(
            provideRetailerService(),
            provideAuthInteractor(),
            provideCatalogRepository()
        ).also { orderDataUseCase = it }
    }

    private fun provideLocalDataSource(): RsaEncryptor {
        return localDataSource ?: RsaEncryptor().also { localDataSource = it }
    }

    fun provideRecentTransactionsUseCase(): AppSessionUseCase {
        return recentTransactionsUseCase ?: AppSessionUseCase(provideAuthInteractor())
            .also { recentTransactionsUseCase = it }
    }

    fun provideDeviceUseCase(): PaymentHistoryUseCase {
        return deviceUseCase ?: PaymentHistoryUseCase(
            provideBankUseCase(),
            provideOrderRepository()
        ).also { deviceUseCase = it }
    }

    private fun provideOrderRepository(): PaymentHistoryService {
        return orderRepository ?: PaymentHistoryDataSource()
            .also { orderRepository = it }
    }

    private fun provideSessionRepository(): ServiceBookingService {
        return sessionRepository
            ?: SlotBookingRepository().also { sessionRepository = it }
    }

    fun provideRefundUseCase(): ServiceRequestUseCase {
        return refundUseCase ?: ServiceRequestUseCase(
            provideBankUseCase(),
            provideOrderDataUseCase(),
            provideSessionRepository()
        ).also { refundUseCase = it }
    }

    // ── Security & crypto ──────────────────────────────────────────────────

    fun provideSyncManager(): SecureRequestEncoder {
        // Shares the DiskCache and Gson with the HTTP layer. The AES and RSA helpers built here
        // are used only by this encoder.
        return syncManager ?: SecureRequestEncoder(
            provideAppStateRepository(),
            provideGson(),
            provideCacheStore(),
            provideLocalDataSource()
        ).also { syncManager = it }
    }

    private fun provideCacheStore(): AesEncryptor {
        return cacheStore ?: AesEncryptor().also { cacheStore = it }
    }

    fun provideProfileRepository(): MpinService {
        return profileRepository ?: MpinRepository().also { profileRepository = it }
    }

    fun provideCheckoutUseCase(): LapuUseCase {
        return checkoutUseCase ?: LapuUseCase(
            provideCatalogRepository(),
            provideOrderDataUseCase(),
            provideBankUseCase()
        ).also { checkoutUseCase = it }
    }

    fun provideBalanceUseCase(): MenuConfigUseCase {
        return balanceUseCase ?: MenuConfigUseCase(provideAuthInteractor())
            .also { balanceUseCase = it }
    }

    // ── Feature-specific use cases ────────────────────────────────────────

    fun provideWalletUseCase(): HeavyRefreshUseCase {
        return walletUseCase ?: HeavyRefreshUseCase(
            provideNetworkMonitor(),
            provideBankUseCase()
        ).also { walletUseCase = it }
    }

    private fun provideNetworkMonitor(): ValidationService {
        return networkMonitor ?: HeavyRefreshApiImpl().also { networkMonitor = it }
    }

    fun provideCartUseCase(): StbUpgradeUseCase {
        return cartUseCase ?: StbUpgradeUseCase(
            provideBankUseCase(),
            provideOrderDataUseCase(),
            provideTariffRepository(),
            provideLocationRepository()
        ).also { cartUseCase = it }
    }

    /**
     * The widest graph in the locator. Its seven dependencies all come from the cached providers,
     * so it reuses instances already built for other use cases.
     */
    fun provideDthActivationUseCase(): OrderUseCase {
        return dthActivationUseCase ?: OrderUseCase(
            provideBankUseCase(),
            provideOrderDataUseCase(),
            provideCommissionCalculator(),
            provideTicketUseCase(),
            provideLocationRepository(),
            provideNotificationRepository(),
            provideCheckoutUseCase()
        ).also { dthActivationUseCase = it }
    }

    /**
     * Not cached. Every call makes a new NavigationManager tied to the given activity, so none is
     * kept here after that activity goes away.
     */
    fun createAppRouter(activity: AppCompatActivity): NavigationManager =
        NavigationManager(activity)

    fun createRechargeView(context: AppCompatActivity): HomeRouter =
        HomeNavigator(context, createAppRouter(context))

    fun createAcqPresenter(mActivity: AppCompatActivity): AcqOrderNavigator =
        AcqOrderNavigator(
            mActivity, createAppRouter(mActivity),
            OrderTabsBuilder(mActivity),
            OrderCartTabs(mActivity)
        )

    fun createChangeOrderPresenter(mActivity: AppCompatActivity): ChangeOrderNavigator =
        ChangeOrderNavigator(
            mActivity, createAppRouter(mActivity),
            ChangeOrderTabsBuilder(mActivity), UpgradeTabsBuilder(mActivity),
            PpvTabsBuilder(mActivity), MyOffersTabsBuilder(mActivity),
            BundleTabsBuilder(mActivity), OrderTabsBuilder2(mActivity),
            ChangeCartTabs(mActivity), MovieCartTabs(mActivity),
            ChangeAllCartTabs(mActivity), ChangeCartVasTabs(mActivity)
        )

    fun createLoadingView(context: AppCompatActivity): MpinNavigator =
        SingleActivityNavigator(context)

    /**
     * Each call builds a fresh ServiceRequestNavigator with its own router. createHomePresenter
     * builds the same type behind a different interface.
     */
    fun createHomeNavigator(activity: AppCompatActivity): FeatureNavigator =
        ServiceRequestNavigator(activity, createAppRouter(activity))

    /**
     * Takes an existing router instead of creating one, so the caller can share one
     * NavigationManager with other navigators.
     */
    fun createPaymentNavigator(activity: AppCompatActivity, appRouter: NavigationManager): FragmentNavigator =
        FragmentNavigator(activity, appRouter)

    fun createHomePresenter(mActivity: AppCompatActivity): NavigationCallbacks =
        ServiceRequestNavigator(
            mActivity,
            createAppRouter(mActivity)
        )

    /**
     * Same concrete type as createAcqPresenter and the two factories below, exposed through
     * different interfaces. Each call is a separate instance with its own router, so they share no
     * state.
     */
    fun createPaymentPresenter(mActivity: AppCompatActivity): NavigationCallbacks =
        AcqOrderNavigator(
            mActivity, createAppRouter(mActivity),
            OrderTabsBuilder(mActivity), OrderCartTabs(mActivity)
        )

    fun createNavigationPresenter(mActivity: AppCompatActivity): LifecycleCallbacks =
        AcqOrderNavigator(
            mActivity, createAppRouter(mActivity),
            OrderTabsBuilder(mActivity), OrderCartTabs(mActivity)
        )

    fun createCartPresenter(mActivity: AppCompatActivity): MainView =
        AcqOrderNavigator(
            mActivity, createAppRouter(mActivity),
            OrderTabsBuilder(mActivity), OrderCartTabs(mActivity)
        )

    fun createPermissionHelper(activity: AppCompatActivity): DialogHelper =
        DialogHelper(activity)

    // ── HTTP interceptor ──────────────────────────────────────────────────────

    /**
     * Adds session headers (app-id, app-version, device-id, auth-token, etc.) to every outgoing request.
     */
    class HeaderInterceptor(private val diskCache: DiskCache, private val gson: Gson) :
        Interceptor {

        // Runs for every request sent through the shared client. Header keys are set in both
        // hyphen and underscore spelling so that either form is present. Any exception inside is
        // swallowed and the request still goes out with the keys set so far. That is why app
        // identity and version keys come first and per-user keys come last.
        override fun intercept(chain: Interceptor.Chain): Response {
            val builder: Request.Builder = chain.request().newBuilder()
            try {
                Log.debug("Checking cache for Retailer Account.")
                // Raw cached retailer JSON. It is not parsed until after the device keys are set,
                // so a missing or unreadable retailer drops only the user, circle, token and agent
                // keys.
                val retailer =
                    diskCache.get<String>(AppStateKey.RETAILER_ACCOUNT.name).data
                // Once a non-null app id has been cached by provideAppId, later changes in
                // AppState are not seen by this or the later checks.
                if (ServiceLocator.provideAppId() == "MBOSS_MITRA") {
                    builder.addHeader("APPLICATION-ID", "com.example.retailerapp")
                    builder.addHeader("APPLICATION_ID", "com.example.retailerapp")
                } else {
                    builder.addHeader("APPLICATION-ID", "com.example.sdkapp")
                    builder.addHeader("APPLICATION_ID", "com.example.sdkapp")
                }
                // This has its own try block, so an exception from the AppState session lookups
                // skips only these four keys and the remaining keys are still set.
                try {
                    if (ServiceLocator.provideAppId() == "MBOSS_MITRA") {
                        // With no session id, the literal text "null" is sent rather than leaving
                        // the key out.
                        val sessionIdToUse =
                            if (AppState.getSessionId() != null) AppState.getSessionId()!! else "null"
                        builder.addHeader(
                            "ver-info",
                            if (AppState.isV2Enabled()) "m2" else "m1"
                        )
                        builder.addHeader("session-id", sessionIdToUse)
                        // A new random UUID for each intercepted request, in the usual 8-4-4-4-12
                        // hex form (36 characters).
                        val randomUUID = UUID.randomUUID().toString()
                        builder.addHeader("req-id", randomUUID)
                        val mitraApp = AppState.getAppVersion()
                        // A missing app version likewise becomes the literal text "null".
                        builder.addHeader("mitra-app-version", mitraApp ?: "null")
                    }
                } catch (_: Exception) {
                }
                if (ServiceLocator.provideAppId() == "MBOSS_MITRA") {
                    builder.addHeader("APPLICATION-NAME", "MBOSS_MITRA")
                    builder.addHeader("APPLICATION_NAME", "MBOSS_MITRA")
                } else {
                    builder.addHeader("APPLICATION-NAME", "MBOSS")
                    builder.addHeader("APPLICATION_NAME", "MBOSS")
                }
                // A fixed string, not read from the installed package.
                builder.addHeader("APP-VERSION", "33")
                builder.addHeader("APP_VERSION", "33")
                // Platform API level as text, e.g. "34" on an API 34 device.
                builder.addHeader("OS-VERSION", Build.VERSION.SDK_INT.toString())
                builder.addHeader("OS_VERSION", Build.VERSION.SDK_INT.toString())
                Log.debug("Checking cache for UUID.")
                // The stored device id is read back as JSON text and decoded with Gson. When the
                // lookup status is not SUCCESS, both device keys are left out.
                val uuid =
                    diskCache.get<String>(AppStateKey.DEVICE_ID.name)
                if (uuid.baseResponseStatus == ApiResponseStatus.SUCCESS) {
                    val savedUserId = gson.fromJson(uuid.data, String::class.java)
                    builder.addHeader("DEVICE-ID", savedUserId)
                    builder.addHeader("DEVICE_ID", savedUserId)
                }
                // Gson returns null for null input. If the cached retailer data is null,
                // userAccount is null and the next property read throws. The outer catch then
                // sends the request with none of the user keys.
                val userAccount = gson.fromJson(
                    retailer,
                    RetailerLoginResponseVO::class.java
                )
                // Each user field is optional; a null field drops only its own key pair.
                userAccount.lapuNumber?.let {
                    builder.addHeader("USER-ID", it)
                }
                userAccount.lapuNumber?.let {
                    builder.addHeader("USER_ID", it)
                }
                userAccount.circle?.let {
                    builder.addHeader("CIRCLE", it)
                }
                // The token key depends on app and mode. MBOSS_MITRA with V2 enabled sends only
                // X-AUTH-TOKEN. Every other case sends AUTH-TOKEN and AUTH_TOKEN.
                if (ServiceLocator.provideAppId() == "MBOSS_MITRA") {
                    if (AppState.isV2Enabled()) {
                        userAccount.accessToken?.let {
                            builder.addHeader("X-AUTH-TOKEN", it)
                        }
                    } else {
                        userAccount.accessToken?.let {
                            builder.addHeader("AUTH-TOKEN", it)
                        }
                        userAccount.accessToken?.let {
                            builder.addHeader("AUTH_TOKEN", it)
                        }
                    }
                } else {
                    userAccount.accessToken?.let {
                        builder.addHeader("AUTH-TOKEN", it)
                    }
                    userAccount.accessToken?.let {
                        builder.addHeader("AUTH_TOKEN", it)
                    }
                }
                userAccount.agentId?.let {
                    builder.addHeader("AGENT-ID", it)
                }
                userAccount.agentId?.let {
                    builder.addHeader("AGENT_ID", it)
                }
            } catch (ignored: Exception) {
            }
            // Always reached, even after an exception above, so header problems never stop the
            // call itself.
            return chain.proceed(builder.build())
        }
    }

    // ── Cached instances ───────────────────────────────────────────────────

    private var appContext: Context? = null
    private var httpClient: OkHttpClient? = null
    private var retrofit: Retrofit? = null
    private var apiService: ApiService? = null
    private var gson: Gson? = null
    private var preferences: SharedPreferences? = null
    private var stringDb: StringDB? = null
    private var appStateRepository: DiskCache? = null
    private var accountStore: ResourceProvider? = null
    private var deviceInfoProvider: ApiResponseMapper? = null
    private var localDataSource: RsaEncryptor? = null
    private var appId: String? = null
    private var rootNode: PasswordCipher? = null

    private var recentTransactionsUseCase: AppSessionUseCase? = null
    private var refundUseCase: ServiceRequestUseCase? = null
    private var checkoutUseCase: LapuUseCase? = null
    private var bankUseCase: CustomerAccountManager? = null
    private var orderRepository: PaymentHistoryService? = null
    private var appInfoRepository: OfferService? = null
    private var dialogHelper: DealsRepository? = null
    private var notificationRepository: CatalogService? = null
    private var profileRepository: MpinService? = null
    private var cartUseCase: StbUpgradeUseCase? = null
    private var tariffRepository: ServiceRequestService? = null
    private var locationRepository: OrderService? = null
    private var verificationRepository: RetailerService? = null
    private var userSession: LiveDataRepository? = null
    private var networkMonitor: ValidationService? = null
    private var deviceUseCase: PaymentHistoryUseCase? = null
    private var dthActivationUseCase: OrderUseCase? = null
    private var catalogRepository: LapuRepository? = null
    private var syncManager: SecureRequestEncoder? = null
    private var cacheStore: AesEncryptor? = null
    private var loginSession: ScorecardApi? = null
    private var walletUseCase: HeavyRefreshUseCase? = null
    private var authInteractor: DthApi? = null
    private var commissionCalculator: TariffLookup? = null
    private var orderDataUseCase: RetailerAccountUseCase? = null
    private var sessionRepository: ServiceBookingService? = null
    private var balanceUseCase: MenuConfigUseCase? = null
    private var ticketUseCase: SiDraftManager? = null
}
