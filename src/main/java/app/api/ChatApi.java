/*
 * Declares the chat service: conversation listing, creation and deletion, message posting, memory
 * reads, quota, bot catalogs, a speech token and a voice upload. Every method except the two bot
 * catalog reads takes a header map whose entries Retrofit copies onto the request. Request bodies
 * arrive as prebuilt RequestBody objects, so the caller owns their serialization and content type.
 */
package app.api;

import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.HTTP;
import retrofit2.http.HeaderMap;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;
import retrofit2.http.QueryMap;

import com.galsatra.easyjapanese.model.chat.BotsApiResult;
import com.galsatra.easyjapanese.model.chat.ChatConversationsApiResult;
import com.galsatra.easyjapanese.model.chat.ChatMemoriesApiResult;
import com.galsatra.easyjapanese.model.chat.ChatQuotaApiResult;
import com.galsatra.easyjapanese.model.chat.CreateConversationApiResult;
import com.galsatra.easyjapanese.model.chat.DeleteConversationApiResult;
import com.galsatra.easyjapanese.model.chat.ExplainerBotsApiResult;
import com.galsatra.easyjapanese.model.chat.PostChatApiResult;
import com.galsatra.easyjapanese.model.chat.SpeechTokenApiResult;
import com.galsatra.easyjapanese.model.chat.UploadAudioApiResult;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;

public interface ChatApi {
    /**
     * limit, offset and chatbot_id are primitive ints sent as decimal query values, so none of
     * them can be omitted.
     */
    @GET("v1/chat/conversations")
    Call<ChatConversationsApiResult> getChatConversations(
            @Query("limit") int limit,
            @Query("offset") int offset,
            @Query("chatbot_id") int chatbotId,
            @HeaderMap Map<String, String> headers
    );

    @GET("v1/chat/quota")
    Call<ChatQuotaApiResult> getChatQuota(@HeaderMap Map<String, String> headers);

    @GET("v2/chat/bots")
    Call<BotsApiResult> getBots();

    @POST("v1/chat/conversation")
    Call<CreateConversationApiResult> createConversation(
            @Body RequestBody requestBody,
            @HeaderMap Map<String, String> headers
    );

    @POST("v1/chat")
    Call<PostChatApiResult> postChat(
            @Body RequestBody requestBody,
            @HeaderMap Map<String, String> headers
    );

    /**
     * conversationId is a String, so a null value drops conversation_id from the URL while
     * chatbot_id is always sent.
     */
    @GET("v1/chat/memories")
    Call<ChatMemoriesApiResult> getChatMemories(
            @Query("chatbot_id") int chatbotId,
            @Query("conversation_id") String conversationId,
            @HeaderMap Map<String, String> headers
    );

    @GET("v1/azurespeech/accesstoken")
    Call<SpeechTokenApiResult> getSpeechToken(@HeaderMap Map<String, String> headers);

    @HTTP(method = "DELETE", path = "v1/chat/conversation", hasBody = true)
    Call<DeleteConversationApiResult> deleteConversation(
            @Body RequestBody requestBody,
            @HeaderMap Map<String, String> headers
    );

    @GET("v2/chat/bots/explainer")
    Call<ExplainerBotsApiResult> getExplainerBots();

    @Multipart
    @POST("v1/chat/memory/voice")
    Call<UploadAudioApiResult> uploadVoiceMemory(
            @HeaderMap Map<String, String> headers,
            @QueryMap Map<String, String> fields,
            @Part MultipartBody.Part audioFile
    );
}
