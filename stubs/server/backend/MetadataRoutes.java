/* Backend replacement: the metadata endpoints (app/api/AppMetadataApi.java), from data/metadata.json. */
package backend;

import com.google.gson.JsonObject;

final class MetadataRoutes {
    private MetadataRoutes() {
    }

    static void register(BackendServer server) {
        server.route("GET", "public/v1/metadata/android/info",
                r -> BackendServer.ok(BackendServer.data("metadata.json").getAsJsonObject().get("android")));
        // The app info: versions, the urgent notice with its title in the asked language, the resource regions.
        server.route("GET", "public/v2/metadata/app/(\\w+)", r -> {
            JsonObject app = BackendServer.data("metadata.json").getAsJsonObject().getAsJsonObject("app");
            return BackendServer.ok(app);
        });
        server.route("GET", "public/v1/metadata/officialWebsite/sources",
                r -> BackendServer.ok(BackendServer.data("metadata.json").getAsJsonObject().get("officialWebsite")));
    }
}
