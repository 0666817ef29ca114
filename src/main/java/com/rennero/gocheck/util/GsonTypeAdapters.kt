/*
 * Three converters, for Joda DateTime, Joda Instant and java.util.Date, all go through one
 * parseDate and one format, so they read and write the same text. Each one only converts the Date
 * at its edge. RealmStringAdapter streams tokens instead of working on a JSON tree, and it shares
 * nothing with the date converters.
 */
package com.rennero.gocheck.util

import com.google.gson.JsonDeserializationContext
import com.google.gson.JsonDeserializer
import com.google.gson.JsonElement
import com.google.gson.JsonParseException
import com.google.gson.JsonPrimitive
import com.google.gson.JsonSerializationContext
import com.google.gson.JsonSerializer
import com.google.gson.TypeAdapter
import com.google.gson.stream.JsonReader
import com.google.gson.stream.JsonToken
import com.google.gson.stream.JsonWriter
import com.rennero.gocheck.model.RealmString
import io.realm.RealmList
import org.joda.time.DateTime
import org.joda.time.Instant
import java.lang.reflect.Type
import java.text.ParseException
import java.text.SimpleDateFormat
import java.util.Date
import java.util.Locale

/**
 * Gson adapters for the server's dates and string lists. A date is read from epoch milliseconds
 * or from text in DATE_PATTERN (or a bare "yyyy-MM-dd"), and written in DATE_PATTERN.
 */
object GsonTypeAdapters {

    /**
     * Milliseconds are dropped on write, so 18:05:00.750 reads back as 18:05:00.000.
     */
    private const val PATTERN = "yyyy-MM-dd HH:mm:ss"

    /**
     * JSON null and blank text give null, and Gson leaves the field null. Any other input gives a
     * Date or throws. An object or array makes asJsonPrimitive throw IllegalStateException, not
     * JsonParseException.
     */
    private fun parseDate(json: JsonElement): Date? {
        if (json.isJsonNull) return null
        val primitive = json.asJsonPrimitive
        // A number is epoch milliseconds, with no pattern or zone involved; for example, 1000 is
        // one second after the epoch.
        if (primitive.isNumber) return Date(primitive.asLong)
        val text = primitive.asString.trim()
        // The text is trimmed first, so "   " reads as null instead of failing both patterns.
        if (text.isEmpty()) return null
        // The first pattern that parses wins. SimpleDateFormat.parse(String) needs only a leading
        // match, so characters after the seconds are ignored. Text without a time part fails
        // PATTERN and falls through to Constants.CALENDAR_DATE_FORMAT.
        for (pattern in arrayOf(PATTERN, Constants.CALENDAR_DATE_FORMAT)) {
            try {
                // A new formatter is made on each call, so no SimpleDateFormat is shared between
                // threads. Parsing uses the default time zone.
                return SimpleDateFormat(pattern, Locale.US).parse(text)
            } catch (e: ParseException) {
                // Try the next pattern.
            }
        }
        // This is reached only when every pattern failed.
        throw JsonParseException("Unparseable date: $text")
    }

    /**
     * Writes in the default time zone, which matches how parseDate reads it back on the same
     * device.
     */
    private fun format(date: Date) = JsonPrimitive(SimpleDateFormat(PATTERN, Locale.US).format(date))

    class DateTimeTypeConverter : JsonSerializer<DateTime>, JsonDeserializer<DateTime> {
        val DATE_PATTERN = PATTERN

        override fun serialize(src: DateTime, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
                format(src.toDate())

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): DateTime? =
                parseDate(json)?.let { DateTime(it) }
    }

    class InstantTypeConverter : JsonSerializer<Instant>, JsonDeserializer<Instant> {
        override fun serialize(src: Instant, typeOfSrc: Type, context: JsonSerializationContext): JsonElement =
                format(src.toDate())

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Instant? =
                parseDate(json)?.let { Instant(it.time) }
    }

    class DateTypeConverter : JsonSerializer<Date>, JsonDeserializer<Date> {
        override fun serialize(src: Date, typeOfSrc: Type, context: JsonSerializationContext): JsonElement = format(src)

        override fun deserialize(json: JsonElement, typeOfT: Type, context: JsonDeserializationContext): Date? = parseDate(json)
    }

    /**
     * A JSON array of strings to and from a RealmList of RealmString; null reads as an empty list.
     */
    class RealmStringAdapter : TypeAdapter<RealmList<RealmString>>() {
        /**
         * Null writes a JSON null, but read turns that null into an empty list.
         */
        override fun write(out: JsonWriter, value: RealmList<RealmString>?) {
            if (value == null) {
                out.nullValue()
                return
            }
            out.beginArray()
            // A RealmString whose value is null becomes a null element in the array.
            value.forEach { out.value(it.value) }
            out.endArray()
        }

        override fun read(reader: JsonReader): RealmList<RealmString> {
            val list = RealmList<RealmString>()
            // The token is peeked first because beginArray throws on a null token.
            if (reader.peek() == JsonToken.NULL) {
                reader.nextNull()
                return list
            }
            reader.beginArray()
            while (reader.hasNext()) {
                // nextString returns a number element as its text. A null or nested element throws
                // IllegalStateException.
                list.add(RealmString().apply { value = reader.nextString() })
            }
            reader.endArray()
            return list
        }
    }
}
