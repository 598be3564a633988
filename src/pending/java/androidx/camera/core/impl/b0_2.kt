/*
 * Holds six loosely typed fields whose meaning depends on which methods use them, so an instance
 * serves as a Custom Tabs intent builder, an observer registry, a list-item comparer or a
 * streaming JSON-style writer. The no-argument and FragmentHost constructors prepare the intent
 * builder, and d() turns it into an intent plus an optional options bundle. a() and c() add and
 * remove observer registrations under a lock on c, keeping a map and a set in step. The writer
 * methods keep the open context in e and the expected next token in f, check it with e(), and send
 * every character through i() and j(). Those two count the output in a and stop at the configured
 * maximum length.
 */
package androidx.camera.core.impl

import android.app.ActivityOptions
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import browser.LocaleProvider
import browser.OptionsConfigurer
import browser.OptionsFactory
import app.multi.ResponseBuilder
import checks.Checks
import customtabs.ColorSchemeBuilder
import errors.WriterException
import exceptions.WrappingException
import futures.FutureHelpers
import futures.ValueFuture
import ipc.SessionCallback
import json.ContextType
import json.WriterSettings
import json.WriterState
import modifier.ChainElement
import modifier.ElementMatcher
import app.push.FragmentHost
import vectors.ItemVector
import java.io.IOException
import java.io.Writer
import java.util.HashMap
import java.util.concurrent.CopyOnWriteArraySet
import java.util.concurrent.Executor
import java.util.concurrent.atomic.AtomicReference

@Suppress("UNCHECKED_CAST")
class b0_2 : e0_2 {

    /**
     * For the writer, e is the current ResponseBuilder context, f the WriterState, c the Writer, d
     * the WriterSettings, a the count of characters written and b whether output was cut. For the
     * intent builder, c is the Intent, e the ActivityOptions, f an extra Bundle, a the share state
     * and b the instant-apps flag. For the registry, c is the lock, e the map, f the set and d the
     * shared AtomicReference.
     */
    var e: Any? = null
    var f: Any? = null
    var c: Any? = null
    var d: Any? = null
    var a = 0
    var b = false

    /**
     * Defaults are share state 0 with instant apps enabled.
     */
    constructor() {
        c = Intent(Intent.ACTION_VIEW)
        d = ColorSchemeBuilder()
        a = 0
        b = true
    }

    constructor(host: FragmentHost?) {
        val intent = Intent(Intent.ACTION_VIEW)
        c = intent
        d = ColorSchemeBuilder()
        a = 0
        b = true
        // With a host, the intent is pinned to the host component's package and carries the
        // session binder, plus the pending intent as session id when there is one. A null host
        // leaves a plain view intent.
        if (host != null) {
            intent.setPackage((host.component as ComponentName).packageName)
            val binder = (host.callback as SessionCallback).asBinder()
            val bundle = Bundle()
            bundle.putBinder("android.support.customtabs.extra.SESSION", binder)
            val pendingIntent = host.pendingIntent as PendingIntent?
            if (pendingIntent != null) {
                bundle.putParcelable("android.support.customtabs.extra.SESSION_ID", pendingIntent)
            }
            intent.putExtras(bundle)
        }
    }

    /**
     * Sets no field, so everything starts as null, 0 or false. c must be assigned before a() or
     * c() is called, because both lock on c!!.
     */
    constructor(mode: Int)

    override fun a(observer: d0_2) {
        // Uses the same lock as c(), so the map and the set never disagree about an observer.
        // Removing an observer that was never registered does nothing.
        synchronized(c!!) {
            val registration = (e as HashMap<d0_2, w0_2>).remove(observer)
            if (registration != null) {
                registration.c.set(false)
                (f as CopyOnWriteArraySet<w0_2>).remove(registration)
            }
        }
    }

    // items match when equal or when the matcher accepts the pair
    fun b(oldIndex: Int, newIndex: Int): Boolean {
        val oldItems = d as ItemVector
        val offset = a
        // The same offset a applies to both lists. For example, with a = 2, oldIndex 0 and
        // newIndex 1, d.items[2] is compared with e.items[3]. Two nulls count as equal.
        val oldElement = oldItems.items[oldIndex + offset] as ChainElement?
        val newElement = (e as ItemVector).items[offset + newIndex] as ChainElement?
        return oldElement == newElement || ElementMatcher.matches(oldElement, newElement)
    }

    override fun c(executor: Executor, observer: d0_2) {
        // Registering an observer again replaces its earlier registration, so each observer has at
        // most one entry. Every registration is built on the same AtomicReference d.
        val registration = synchronized(c!!) {
            val existing = (e as HashMap<d0_2, w0_2>).remove(observer)
            if (existing != null) {
                existing.c.set(false)
                (f as CopyOnWriteArraySet<w0_2>).remove(existing)
            }
            val newRegistration = w0_2(
                (d as AtomicReference<Any?>),
                executor,
                observer
            )
            (e as HashMap<d0_2, w0_2>)[observer] = newRegistration
            (f as CopyOnWriteArraySet<w0_2>).add(newRegistration)
            newRegistration
        }
        // The call on the new registration runs after the lock is released.
        registration.a(0)
    }

    fun d(): com.google.android.play.core.appupdate.l {
        val intent = c as Intent
        // Makes sure the session extra exists, with a null binder when no session was given.
        if (!intent.hasExtra("android.support.customtabs.extra.SESSION")) {
            val bundle = Bundle()
            bundle.putBinder("android.support.customtabs.extra.SESSION", null)
            intent.putExtras(bundle)
        }
        intent.putExtra("android.support.customtabs.extra.EXTRA_ENABLE_INSTANT_APPS", b)
        d as ColorSchemeBuilder
        val extras = Bundle()
        intent.putExtras(extras)
        // The extra bundle in f is merged after the defaults, and putExtras overwrites matching
        // keys, so f can replace them. SHARE_STATE is put afterwards, so a still wins for that
        // key.
        val optionsBundle = f as Bundle?
        if (optionsBundle != null) {
            intent.putExtras(optionsBundle)
        }
        intent.putExtra("androidx.browser.customtabs.extra.SHARE_STATE", a)
        // On API 24 and later, an Accept-Language header is added from the locale tag, unless the
        // tag is empty or the headers already contain one. An existing headers bundle is reused
        // and extended.
        if (Build.VERSION.SDK_INT >= 24) {
            val locale = LocaleProvider.languageTag()
            if (!TextUtils.isEmpty(locale)) {
                val headers: Bundle
                if (intent.hasExtra("com.android.browser.headers")) {
                    @Suppress("DEPRECATION")
                    headers = intent.getBundleExtra("com.android.browser.headers")!!
                } else {
                    headers = Bundle()
                }
                if (!headers.containsKey("Accept-Language")) {
                    headers.putString("Accept-Language", locale)
                    intent.putExtra("com.android.browser.headers", headers)
                }
            }
        }
        // On API 34 and later, options are created if absent and then configured. On older
        // versions e is used only if already set, and a null e yields a null options bundle.
        if (Build.VERSION.SDK_INT >= 34) {
            if (e == null) {
                e = OptionsFactory.create()
            }
            OptionsConfigurer.configure(e as ActivityOptions, false)
        }
        val activityOptions = e as ActivityOptions?
        val options = activityOptions?.toBundle()
        return com.google.android.play.core.appupdate.l(intent, options)
    }

    fun e(expected: WriterState) {
        // Throws WriterException with code 16 when the current state differs from the expected
        // one. The name and value writers call it before writing anything.
        if (f as WriterState? != expected) {
            throw WriterException("Invalid state $f", 16)
        }
    }

    fun f(): ValueFuture {
        val value = (d as AtomicReference<*>).get()
        // An error wrapper (f_2) yields a failed future (ValueFuture kind 1) carrying its cause.
        if (value is f_2) {
            return ValueFuture(value.a, 1)
        }
        // Any other value, including null, becomes an already completed future.
        return FutureHelpers.completed(value)
    }

    // separator and indentation before a value inside an array
    fun g() {
        val context = e as ResponseBuilder
        val type = context.contextType as ContextType
        // Outside arrays nothing is written here, yet hasElements is still set. Without
        // indentation, the second element of an array is preceded by ", ".
        if (type == ContextType.ARRAY) {
            if (context.hasElements) {
                j(",")
            }
            val settings = d as WriterSettings
            if (settings.indent) {
                j(settings.newLine)
                j(context.indentation as String)
            } else if (context.hasElements) {
                j(" ")
            }
        }
        context.hasElements = true
    }

    fun h() {
        val type = (e as ResponseBuilder).contextType as ContextType
        // After a value, an array expects another value, while a document expects the next name.
        f = if (type == ContextType.ARRAY) {
            WriterState.VALUE
        } else {
            WriterState.NAME
        }
    }

    fun i(ch: Char) {
        try {
            val maxLength = (d as WriterSettings).maxLength
            // A maxLength of 0 means no limit. Once the limit is reached, the character is dropped
            // and b records that output was cut.
            if (maxLength != 0 && a >= maxLength) {
                b = true
            } else {
                (c as Writer).write(ch.code)
                a++
            }
        } catch (e: IOException) {
            throw WrappingException(16, "Wrapping IOException", e)
        }
    }

    // output is cut at the maximum length, if one is set
    fun j(str: String) {
        val settings = d as WriterSettings
        try {
            val maxLength = settings.maxLength
            // For example, with maxLength 10, a = 8 and "abcd", only "ab" is written, a becomes 10
            // and b becomes true. Because the check uses >=, a string that exactly fills the limit
            // also sets b: with a = 6, all of "abcd" is written and b becomes true.
            if (maxLength != 0 && str.length + a >= settings.maxLength) {
                val toWrite = settings.maxLength - a
                (c as Writer).write(str.substring(0, toWrite))
                a = settings.maxLength
                b = true
            } else {
                (c as Writer).write(str)
                a += str.length
            }
        } catch (e: IOException) {
            throw WrappingException(16, "Wrapping IOException", e)
        }
    }

    fun k() {
        // Valid only while a name is expected. The closing brace goes on a new line at the
        // parent's indentation only if members were written, so an empty document becomes "{}".
        // The context then pops to the parent: a top-level parent ends the output with DONE, and
        // otherwise h() picks the next state from the parent's type.
        e(WriterState.NAME)
        val settings = d as WriterSettings
        val context = e as ResponseBuilder
        if (settings.indent && context.hasElements) {
            j(settings.newLine)
            val parent = context.parent as ResponseBuilder
            j(parent.indentation as String)
        }
        j("}")
        val current = e as ResponseBuilder
        e = current.parent as ResponseBuilder
        if ((e as ResponseBuilder).contextType as ContextType == ContextType.TOP_LEVEL) {
            f = WriterState.DONE
        } else {
            h()
        }
    }

    /**
     * Writes a member name: a comma before every member but the first, then either a newline with
     * indentation or a single space. The name is quoted and escaped by t(), followed by ": ", and
     * the writer then expects a value.
     */
    fun l(name: String) {
        Checks.notNull(name, "name")
        e(WriterState.NAME)
        val context = e as ResponseBuilder
        if (context.hasElements) {
            j(",")
        }
        val settings = d as WriterSettings
        if (settings.indent) {
            j(settings.newLine)
            j(context.indentation as String)
        } else if (context.hasElements) {
            j(" ")
        }
        t(name)
        j(": ")
        f = WriterState.VALUE
    }

    /**
     * Writes the value as given, without quotes or escaping, so the caller must pass text that is
     * already valid.
     */
    fun m(value: String) {
        Checks.notNull(value, "value")
        e(WriterState.VALUE)
        g()
        j(value)
        h()
    }

    fun n(name: String, value: String) {
        Checks.notNull(value, "value")
        l(name)
        m(value)
    }

    /**
     * Does exactly what m() does.
     */
    fun o(value: String) {
        Checks.notNull(value, "value")
        e(WriterState.VALUE)
        g()
        j(value)
        h()
    }

    /**
     * A document may open only at the start or where a value is expected. A new DOCUMENT context
     * is pushed with the current context as its parent and the settings' indent characters, and
     * the writer then expects a name.
     */
    fun p() {
        val state = f as WriterState?
        if (state != WriterState.INITIAL && state != WriterState.VALUE) {
            throw WriterException("Invalid state $f", 16)
        }
        g()
        j("{")
        val newContext = ResponseBuilder(e as ResponseBuilder?, ContextType.DOCUMENT, (d as WriterSettings).indentCharacters)
        e = newContext
        f = WriterState.NAME
    }

    /**
     * Writes the name and then opens a nested document as its value.
     */
    fun q(name: String) {
        l(name)
        p()
    }

    /**
     * Writes the value as a quoted, escaped string, unlike m() and o().
     */
    fun r(value: String) {
        Checks.notNull(value, "value")
        e(WriterState.VALUE)
        g()
        t(value)
        h()
    }

    fun s(name: String, value: String) {
        Checks.notNull(value, "value")
        l(name)
        r(value)
    }

    // writes the string in quotes, escaping control and unprintable characters
    fun t(value: String) {
        i('"')
        for (index in 0 until value.length) {
            val c = value[index]
            when (c) {
                '\\' -> {
                    j("\\\\")
                }
                '"' -> {
                    j("\\\"")
                }
                '\b' -> {
                    j("\\b")
                }
                '\u000c' -> {
                    j("\\f")
                }
                '\n' -> {
                    j("\\n")
                }
                '\r' -> {
                    j("\\r")
                }
                '\t' -> {
                    j("\\t")
                }
                else -> {
                    when (Character.getType(c)) {
                        1, 2, 3, 5, 9, 10, 11, 12, 20, 21, 22, 23, 24, 25, 26, 27, 28, 29, 30 -> {
                            i(c)
                        }
                        else -> {
                            j("\\u")
                            j(Integer.toHexString((c.code and 0xf000) shr 12))
                            j(Integer.toHexString((c.code and 0xf00) shr 8))
                            j(Integer.toHexString((c.code and 0xf0) shr 4))
                            j(Integer.toHexString(c.code and 0xf))
                        }
                    }
                }
            }
        }
        i('"')
    }
}
