/*
 * Serializes a value to JSON with the given type adapter and wraps the UTF-8 bytes as a request
 * body labelled application/json.
 */
package app.json

import z4.Buffer
import z4.SinkOutputStream
import app.converter.ContentRequestBody
import app.converter.Converter
import app.http.MediaType
import app.httputil.MediaTypes
import app.jsonstream.JsonWriter
import app.serialization.Gson
import app.serialization.TypeAdapter
import java.io.IOException
import java.io.OutputStreamWriter
import java.nio.charset.StandardCharsets

class JsonRequestBodyConverter<T>(
    @JvmField val gson: Gson, @JvmField val adapter: TypeAdapter<T?>
) : Converter<T?, ContentRequestBody?>{

    @Throws(IOException::class)
    override fun convert(value: T?): ContentRequestBody? {
        val buffer = Buffer()
        val writer = OutputStreamWriter(SinkOutputStream(buffer), StandardCharsets.UTF_8)
        val jsonWriter: JsonWriter = gson.newJsonWriter(writer)
        adapter.write(jsonWriter, value)
        // Closing flushes the JsonWriter and the OutputStreamWriter beneath it. Without this step,
        // buffered characters might never reach the buffer, and the body could come out short or
        // empty.
        jsonWriter.close()
        return ContentRequestBody(MEDIA_TYPE, buffer.readByteString(buffer.size), 2)
    }

    companion object {
        @JvmField
        val MEDIA_TYPE: MediaType? = MediaTypes.toMediaType("application/json; charset=UTF-8")
    }
}
