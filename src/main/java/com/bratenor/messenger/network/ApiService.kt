package com.bratenor.messenger.network

import okhttp3.ResponseBody
import retrofit2.Response
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.PUT
import retrofit2.http.Path
import retrofit2.http.Query

// ---------------------------------------------------------------------------
// Retrofit API interface
// ---------------------------------------------------------------------------

interface ApiService {

    // ── Bot API ──────────────────────────────────────────────────────────────

    /** Register a bot handle for the calling identity. */
    @POST("api/bots/register")
    suspend fun registerBot(@Body body: BotRegisterRequest): BotRegisterResponse

    /** List the bot handles of this identity. */
    @GET("api/bots/mine")
    suspend fun listMyBots(): BotMineResponse

    /** Resolve a bot handle to its public profile. */
    @GET("api/bots/{addr}")
    suspend fun getBotProfile(@Path("addr") addr: String): BotPublicDto

    /** Edit a bot handle. */
    @POST("api/bots/{addr}/edit")
    suspend fun editBot(@Path("addr") addr: String, @Body body: BotEditRequest): BotEditResponse

    /** Revoke a bot handle. */
    @POST("api/bots/{addr}/revoke")
    suspend fun revokeBot(@Path("addr") addr: String, @Body body: BotRevokeRequest): BotRevokeResponse

    /** Is this bot handle free to register? */
    @GET("api/bots/username-available")
    suspend fun botUsernameAvailable(@Query("u") u: String): BotUsernameAvailableResponse

    /** Bot catalog, filtered by the search query `q`. */
    @GET("api/bots/catalog")
    suspend fun botCatalog(@Query("q") q: String): BotCatalogResponse

    // ── Helper / discovery ────────────────────────────────────────────────────

    @GET("api/helper/config")
    suspend fun helperConfig(): Response<ResponseBody>

    // ── Auth ──────────────────────────────────────────────────────────────────

    /** The new account's contact list for its node (registration sends it empty), signed with the binding signature. */
    @POST("api/auth/friends")
    suspend fun syncFriends(@Body body: SyncFriendsRequest): Response<ResponseBody>

    /** Lists the new account on its node under its username and alias. */
    @POST("api/auth/node-register")
    suspend fun registerNode(@Body body: NodeRegisterRequest): Response<ResponseBody>

    /** Registration mode of the server. */
    @GET("api/auth/reg-mode")
    suspend fun getRegMode(): RegModeResponse

    /** The caller's registration invite codes. */
    @GET("api/auth/my-invite-codes")
    suspend fun getMyInviteCodes(): InviteCodesResponse

    /**
     * This and every other method that returns a bare body type throws Retrofit's HttpException on
     * a non-2xx status, so callers need a try/catch. Only methods returning Response<T> hand back
     * error statuses as values.
     */
    @GET("api/auth/pow-challenge")
    suspend fun getPowChallenge(): PowChallengeResponse

    /**
     * A failed registration arrives as an exception, not as a RegisterResponse. Any error body the
     * server sends is only reachable through the exception's response().
     */
    @POST("api/auth/register")
    suspend fun register(@Body body: RegisterRequest): RegisterResponse

    /** Restore an identity on this device. */
    @POST("api/auth/recover-identity")
    suspend fun recoverIdentity(@Body body: RecoverIdentityRequest): RecoverIdentityResponse

    // ── SIWE (Sign-In With Ethereum) ────────────────────────────────────────
    // Nonce challenge / signed response.

    @POST("api/auth/siwe/nonce")
    suspend fun siweNonce(@Body body: SiweNonceRequest): SiweNonceResponse

    @POST("api/auth/siwe/verify")
    suspend fun siweVerify(@Body body: SiweVerifyRequest): SiweVerifyResponse

    /**
     * Retrofit URL-encodes the value of u, so a handle with spaces or reserved characters is sent
     * intact. Nothing is trimmed or lower-cased here.
     */
    @GET("api/auth/username-available")
    suspend fun usernameAvailable(@Query("u") u: String): UsernameAvailableResponse

    // ── Keys ──────────────────────────────────────────────────────────────────

    /** Update the caller's own username. */
    @POST("api/users/me/username")
    suspend fun updateUsername(@Body body: UsernameChangeRequest): Response<UsernameChangeResponse>

    /** Upload the caller's avatar. */
    @POST("api/users/me/avatar")
    suspend fun uploadAvatar(@Body body: AvatarUploadRequest): Response<Unit>

    /**
     * Fetch another user's public key bundle.
     *
     * @param avatarHash Optional hash of the locally cached avatar.
     */
    @GET("api/users/{addr}/key")
    suspend fun getUserKey(
        @Path("addr") addr: String,
        @Query("avatar_hash") avatarHash: String? = null,
    ): UserKeyResponse

    /** Presence of a user. */
    @GET("api/users/{addr}/presence")
    suspend fun getUserPresence(@Path("addr") addr: String): PresenceResponse

    @POST("api/reports")
    suspend fun reportUser(@Body body: ReportUserRequest): ReportUserResponse

    // ── Key rotation ──────────────────────────────────────────────────────────

    /** Publish an identity-key rotation to the server. */
    @POST("api/users/me/rotate-key")
    suspend fun rotateKey(@Body request: RotateKeyRequest): RotateKeyResponse

    // ── Account deletion ──────────────────────────────────────────────────────
    // The response decides whether local data may be wiped, see
    // AccountDeletion.

    @POST("api/account/delete")
    suspend fun deleteAccount(@Body request: DeleteAccountRequest): DeleteAccountResponse

    // ── User search ───────────────────────────────────────────────────────────

    @GET("api/users/search")
    suspend fun searchUsers(@Query("q") query: String): List<UserKeyResponse>

    // ── Chats / message sync ──────────────────────────────────────────────────

    @GET("api/chats")
    suspend fun getChats(): List<ChatEntry>

    /**
     * Kotlin fills in the defaults at the call site, so the request always carries both
     * parameters; getMessages(a) sends since=0&limit=50. The path value is URL-encoded, so a '/'
     * in the address cannot change the route.
     */
    @GET("api/messages/{peerAddr}")
    suspend fun getMessages(
        @Path("peerAddr") peerAddr: String,
        @Query("since") since: Long = 0L,
        @Query("limit") limit: Int = 50,
    ): List<MessageDto>

    // ── Push registration ────────────────────────────────────────────────────

    @POST("api/push/register")
    suspend fun registerPush(@Body body: PushRegisterRequest): PushRegisterResponse

    /**
     * With Response<Unit>, an empty body still succeeds and error statuses do not throw. A failed
     * ack shows only through isSuccessful() or code(), so ignoring the return value ignores the
     * failure.
     */
    @POST("api/push/ack")
    suspend fun ackPush(@Body body: PushAckRequest): Response<Unit>

    /** Preview metadata for a single URL. */
    @GET("api/preview")
    suspend fun getLinkPreview(@Query("url") url: String): LinkPreviewResponse

    // ── Devices ───────────────────────────────────────────────────────────────

    /** Upload this device's registration. */
    @POST("api/devices/register")
    suspend fun registerDevice(@Body body: DeviceRegisterRequest): DeviceRegisterResponse

    /** Fetch the device list for a peer address. */
    @GET("api/devices/{addr}")
    suspend fun getDevices(@Path("addr") addr: String): DeviceListResponse

    // ── TURN relay credentials + mesh peers ───────────────────────────────────

    /** Fetch TURN credentials, optionally for a given `callId`. */
    @GET("api/server/turn")
    suspend fun getTurnCredentials(
        @Query("callId") callId: String? = null,
    ): TurnCredentialsResponse

    /** Tell the server that the TURN credentials are no longer needed. */
    @POST("api/server/turn/release")
    suspend fun releaseTurn(@Body body: TurnReleaseRequest): Response<Unit>

    /** Current mesh peer pool. */
    @GET("api/mesh/peers")
    suspend fun getMeshPeers(): MeshPeersResponse

    /** Snapshot of the registry nodes. */
    @GET("api/registry/nodes")
    suspend fun getRegistrySnapshot(): RegistrySnapshotResponse

    /** The server's public key. */
    @GET("api/server/publickey")
    suspend fun getServerPublicKey(): ServerPublicKeyResponse

    /**
     * The return type is a plain body, so a non-2xx status throws instead of yielding a
     * CdnUrlResponse.
     */
    @GET("api/server/cdn-url")
    suspend fun getCdnUrl(): CdnUrlResponse

    // ── Public config ───────────────────────────────────────────────────────────

    /** Latest app version published by the server. */
    @GET("api/app/version")
    suspend fun getAppVersion(): kotlinx.serialization.json.JsonObject

    // ── Arweave media storage ────────────────────────────────────────────────

    /** Upload media bytes to Arweave through the server. */
    @POST("api/arweave/upload")
    suspend fun uploadArweave(@Body body: ArweaveUploadRequest): ArweaveUploadResponse

    // ── Gasless wallet ───────────────────────────────────────────────────────
    @GET("api/gasless/config")
    suspend fun getGaslessConfig(): GaslessConfigResponse

    /**
     * A rejected relay request throws HttpException, so no GaslessRelayResponse is available to
     * inspect on an error status.
     */
    @POST("api/gasless/relay")
    suspend fun gaslessRelay(@Body body: GaslessRelayRequest): GaslessRelayResponse

    // ── Privacy preferences ───────────────────────────────────────────────────
    @GET("api/users/me/privacy")
    suspend fun getPrivacyPrefs(): PrivacyPrefsResponse

    /**
     * The update uses POST on the same path as the GET, not PUT as putRules does. It answers with
     * the same PrivacyPrefsResponse type that getPrivacyPrefs returns.
     */
    @POST("api/users/me/privacy")
    suspend fun updatePrivacyPrefs(@Body body: PrivacyPrefsRequest): PrivacyPrefsResponse

    // ── Rules ─────────────────────────────────────────────────────────────────

    @PUT("api/users/me/rules")
    suspend fun putRules(@Body body: RulesRequest): RulesResponse

    // ── VH ────────────────────────────────────────────────────────────────────

    @POST("api/v1/vh/passes")
    suspend fun vhPasses(@Body body: VhPassesRequest): Response<VhPassesResponse>

    // ── Cloud password ────────────────────────────────────────────────────────

    /** Set the cloud password. */
    @POST("api/account/cloud-password")
    suspend fun setCloudPassword(@Body body: CloudPasswordSetRequest): CloudPasswordSetResponse

    /** Verify the cloud password. */
    @POST("api/account/cloud-password/verify")
    suspend fun verifyCloudPassword(@Body body: CloudPasswordVerifyRequest): CloudPasswordVerifyResponse

    /** Cloud password status of this account. */
    @GET("api/account/cloud-password/status")
    suspend fun cloudPasswordStatus(): CloudPasswordStatusResponse
}
