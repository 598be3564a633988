/*
 * Routes many unrelated callback interfaces through one class: each instance carries a numeric
 * kind and two untyped payloads, and each interface method switches on that kind to decide what
 * the payloads are and what to do. The work covers building track-selection candidate lists,
 * rewriting in-app message impression lists and rate-limit tables, a blocking campaign fetch over
 * gRPC, loading stored events with their metadata, Realm write transactions, camera start-up and
 * surface handoff, and display and metric callbacks. Instances hold no other state, so the caller
 * must pair each kind with payloads of the types its branch casts to. Kind 16 builds a stream that
 * creates a kind-18 instance, so the fetch runs inside that chain.
 */
package fiam.dispatch

import adapters.BoundCall

import analytics.Analytics
import analytics.EventParam

import android.app.Activity
import android.content.Context
import android.content.pm.PackageManager
import android.database.sqlite.SQLiteDatabase
import android.graphics.Point
import android.os.Build
import android.os.SystemClock
import android.text.TextUtils
import android.view.MenuItem
import android.view.Surface

import androidx.appcompat.widget.M0_2
import androidx.camera.core.impl.U_2
import androidx.camera.core.impl.V

import async.DeferredCall

import callbacks.CompleterCallback

import camera.CameraCore
import camera.InitAttempt
import camera.MetadataReader
import camera.SurfaceProvisionRequest
import camera.TransformInfo
import camera.TransformInfoListener

import camlog.CamLog

import charts.DominanceChartLoader
import charts.MarketCapChartLoader

import checks.Require

import clientinfo.ClientSignals

import collect.ListFactory
import collect.ReadOnlyList

import com.fenmetix.crypto.base.BaseKtFragment
import com.fenmetix.crypto.home.more.coin_black_list.CoinBlackListActivity
import com.fenmetix.crypto.models.Coin
import com.fenmetix.crypto.models.GraphRMModel
import com.fenmetix.crypto.models.UISettings
import com.google.android.gms.common.GooglePlayServicesNotAvailableException
import com.google.android.gms.common.GooglePlayServicesRepairableException
import com.google.android.gms.security.ProviderInstaller
import com.google.firebase.inappmessaging.FirebaseInAppMessagingDisplay
import com.google.protobuf.B_2
import com.google.protobuf.z_2

import concurrent.FutureCompleter
import concurrent.FutureResolver

import dropreason.DropReason

import effects.CompleterConsumer
import effects.SurfaceProcessor

import eventstore.EventDatabase
import eventstore.MetadataEntry
import eventstore.StoreFunction
import eventstore.StoredEvent

import executors.DirectExecutor
import executors.ExecutorProvider
import executors.FlagSetter
import executors.GuardedTask

import fiamapi.DismissType
import fiamapi.DisplayCallbacks
import fiamapi.MessageAction

import fiamcore.CampaignCacheHolder
import fiamcore.CampaignStreamManager
import fiamcore.DisplayCallbackHandler
import fiamcore.GrpcClient
import fiamcore.ImpressionCacheUpdate
import fiamcore.ImpressionStore
import fiamcore.InstallationResult
import fiamcore.LimitCounter
import fiamcore.LimitStore
import fiamcore.LimitTable
import fiamcore.MetricsReporter
import fiamcore.StreamManagerStep
import fiamcore.StreamStep

import fiamlog.DisplayLog

import fiammodel.InAppMessageData
import fiammodel.RateLimitRule

import fiamproto.AppInfo
import fiamproto.CampaignImpression
import fiamproto.CampaignRequest
import fiamproto.ErrorLogger
import fiamproto.ImpressionList
import fiamproto.SessionSnapshot
import fiamproto.SnapshotBuilder

import funcs.AsyncFunctionAdapter

import futures.CallbackRunner
import futures.FutureChain
import futures.FutureOps
import futures.ReadyFutures

import glutil.GlChecks
import glutil.InputFormat

import grpcstub.StubCallType
import grpcstub.StubCalls
import grpcstub.WaitingExecutor

import guard.GuardedWork

import imaging.ForwardingReader

import installid.InstallationIds

import io.realm.Realm

import java.util.Locale
import java.util.TimeZone
import java.util.concurrent.Executor
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicReference
import java.util.logging.Logger

import language.AppLanguage

import lifecycle.CameraProviderCore

import marshal.LiteMarshaller
import marshal.LiteMarshalling

import org.json.JSONException
import org.json.JSONObject

import priority.EventPriority

import records.EventContext

import refs.BoundCallback

import rpc.CallDeadline
import rpc.CallSettings
import rpc.DeadlineTicker
import rpc.RpcChannel
import rpc.RpcMethod
import rpc.RpcMethodType

import rxcore.OptionalStream

import rxdefaults.RxDefaults

import rxfunc.RxAction
import rxfunc.RxFunction

import rxmaybe.EmptyMaybe
import rxmaybe.MaybeCombinator
import rxmaybe.MaybeMapping
import rxmaybe.MaybePeek

import rxops.CallableCompletable

import settings.UiSettingsViewModel

import source.MediaTrackGroup

import support.ConstantFunction

import tasks.MetricsSuccessListener

import trackselection.TextTrackCandidate
import trackselection.TrackInfoFactory
import trackselection.TrackSelectionParams
import trackselection.VideoTrackCandidate

import upload.UploadTask

import util.MathUtils

import viewimpl.TextureSurfaceView

import work.BlockingWork

import logging.Logger as AppLogger

class MultiTaskHandler(kind: Int, first: Any?, second: Any?) : FirebaseInAppMessagingDisplay, TrackInfoFactory, FutureResolver,
  U_2, Realm.Transaction, RxAction, RxFunction, GuardedWork, StoreFunction, TransformInfoListener, M0_2 {

  /**
   * Picks the branch in every switching method; a kind a method does not list falls to that
   * method's else branch, which still casts the payloads.
   */
  val kind: Int
  /**
   * The two payloads mean different things per kind; a payload of the wrong type fails with
   * ClassCastException at the cast, not at construction.
   */
  val first: Any?
  val second: Any?

  init {
    this.kind = kind
    this.first = first
    this.second = second
  }

  /**
   * Builds one candidate per format in the group, passing each format's support value from
   * formatSupport at the same index, so formatSupport must be at least as long as the group.
   */
  override fun create(rendererIndex: Int, group: MediaTrackGroup, formatSupport: IntArray): ReadOnlyList {
    // Kind 1 builds text candidates with the language string in second; every other kind builds
    // video candidates and expects second to be an IntArray indexed by renderer.
    when(this.kind) {
      1 -> {
        val builder = ListFactory.builder()

        for(index in 0 until group.length) {
          val trackSupport = formatSupport[index]
          builder.add(TextTrackCandidate(rendererIndex, group, index, this.first as TrackSelectionParams, trackSupport, this.second as String))
        }

        return builder.build()
      }
      else -> {
        // The mixed-MIME support value for this renderer is shared by every candidate in the
        // group.
        val mixedMimeTypeSupport = (this.second as IntArray)[rendererIndex]
        val params = this.first as TrackSelectionParams
        val viewportWidth = params.viewportWidth
        var maxVideoPixels: Int
        // With an unbounded viewport side, no pixel cap is derived and every video format is
        // marked suitable.
        if (viewportWidth != Int.MAX_VALUE && params.viewportHeight != Int.MAX_VALUE) {
          val viewportHeight = params.viewportHeight
          maxVideoPixels = Int.MAX_VALUE

          // Finds the smallest format that still nearly fills the viewport; that format's pixel
          // count becomes the cap for the suitability check below.
          for (i in 0 until group.length) {
            val format = group.formats[i]
            val width = format.width
            // Formats with an unknown or zero width or height are skipped here and cannot set the
            // cap.
            if (width > 0) {
              val height = format.height
              if (height > 0) {
                val boundWidth: Int
                val boundHeight: Int
                // the viewport may rotate, so its sides are swapped when its orientation differs from the video's
                if (params.viewportOrientationMayChange && (width > height) != (viewportWidth > viewportHeight)) {
                  boundWidth = viewportHeight
                  boundHeight = viewportWidth
                } else {
                  boundWidth = viewportWidth
                  boundHeight = viewportHeight
                }

                val point: Point
                // Fits the video's aspect ratio into the bounds, rounding the derived side up.
                // Example: a 3840x2160 format in a 1920x1080 bound gives 3840*1080 = 2160*1920, so
                // the point is (1920, ceil(2160*1920/3840)) = (1920, 1080).
                if (width * boundHeight >= height * boundWidth) {
                  point = Point(boundWidth, MathUtils.ceilDivide(height * boundWidth, width))
                } else {
                  point = Point(MathUtils.ceilDivide(width * boundHeight, height), boundHeight)
                }

                val pixels = format.width * height
                // A format counts when both sides reach 98% of the fitted size, rounded down. With
                // the point (1920, 1080), a 3840x2160 format passes (3840 >= 1881, 2160 >= 1058)
                // and caps at 8,294,400 pixels; a 1280x720 format fails because 1280 < 1881.
                if (format.width >= (point.x * 0.98f).toInt() && height >= (point.y * 0.98f).toInt() && pixels < maxVideoPixels) {
                  maxVideoPixels = pixels
                }
              }
            }
          }
        } else {
          maxVideoPixels = Int.MAX_VALUE
        }

        val builder = ListFactory.builder()

        for(index in 0 until group.length) {
          val pixelCount = group.formats[index].pixelCount()
          var suitableForViewport = false
          // If no format reached the fitted size, the cap stays at Int.MAX_VALUE and every format
          // is suitable.
          if (maxVideoPixels == Int.MAX_VALUE) {
            suitableForViewport = true
          } else if (pixelCount != -1 && pixelCount <= maxVideoPixels) {
            suitableForViewport = true
          }

          val trackSupport = formatSupport[index]
          builder.add(VideoTrackCandidate(rendererIndex, group, index, params, trackSupport, mixedMimeTypeSupport, suitableForViewport))
        }

        return builder.build()
      }
    }
  }

  /**
   * Each kind transforms the stream value it receives; the result type depends on the kind: a
   * completable, a stream, a snapshot, a table or an event list.
   */
  override fun apply(input: Any?): Any? {
    when (this.kind) {
      14 -> {
        // Appends the impression in second to a copy of the stored list, writes that copy to
        // storage and then updates the store's cache with the same copy, so the cache is changed
        // only after the write completes.
        val impressions = input as ImpressionList
        val store = this.first as ImpressionStore
        val builder = ImpressionList.newBuilderFrom(impressions)
        builder.c()
        ImpressionList.addImpression(builder.b as ImpressionList, this.second as CampaignImpression)
        val updated = builder.a() as ImpressionList
        val storage = store.storage
        val write = DeferredCall(2, storage, updated)
        return CallableCompletable(write, 1).doOnComplete(ImpressionCacheUpdate(store, updated, 0))
      }
      15 -> {
        // Rebuilds the list, keeping only impressions whose campaign id is not in the set in
        // second; duplicates already in the list are kept as they are.
        val impressions = input as ImpressionList
        val store = this.first as ImpressionStore
        AppLogger.debug("Existing impressions: " + impressions.toString())
        val builder = ImpressionList.newBuilder()

        for (impression in impressions.impressions() as Iterable<CampaignImpression>) {
          if (!(this.second as HashSet<*>).contains(impression.campaignId())) {
            builder.c()
            ImpressionList.addImpression(builder.b as ImpressionList, impression)
          }
        }

        val cleared = builder.a() as ImpressionList
        AppLogger.debug("New cleared impression list: " + cleared.toString())
        val storage = store.storage
        // Writes and updates the cache in the same order as kind 14, with the cleared list.
        val write = DeferredCall(2, storage, cleared)
        return CallableCompletable(write, 1).doOnComplete(ImpressionCacheUpdate(store, cleared, 1))
      }
      16 -> {
        val impressions = input as ImpressionList
        val manager = this.first as CampaignStreamManager
        val result: OptionalStream
        // With automatic collection off, no fetch is made; the returned snapshot has an expiration
        // of 1, which is already past compared with the current time in milliseconds used by kind
        // 18.
        if (!manager.dataCollection.isAutomaticCollectionEnabled()) {
          AppLogger.info("Automatic data collection is disabled, not attempting campaign fetch from service.")
          val builder = SessionSnapshot.newBuilder()
          builder.c()
          SessionSnapshot.setExpiration(builder.b as SessionSnapshot, 1L)
          result = OptionalStream.just(builder.a() as SessionSnapshot)
        } else {
          // The installation stream is filtered, then each value is mapped through a kind-18
          // instance that performs the blocking fetch with the manager and the current
          // impressions.
          val installationStream = this.second as OptionalStream
          val filtered = MaybeCombinator(installationStream, StreamStep(2), 0)
          val fetched = MaybeMapping(filtered, MultiTaskHandler(18, manager, impressions), 1)
          val fallbackBuilder = SessionSnapshot.newBuilder()
          fallbackBuilder.c()
          SessionSnapshot.setExpiration(fallbackBuilder.b as SessionSnapshot, 1L)
          // The same past-expiration snapshot used above serves as the fallback combined with the
          // fetched result.
          val fallback = OptionalStream.just(fallbackBuilder.a() as SessionSnapshot)
          val withFallback = MaybeCombinator(fetched, fallback, 2)
          val noOp = RxDefaults.noOp
          // Each peek runs a side step on the value as it passes: logging, updating the manager's
          // clock, notifying the response listener and the processor, in that order; the last peek
          // places its step in the other slot.
          val logged = MaybePeek(withFallback, StreamStep(3), noOp)
          val clockUpdated = MaybePeek(logged, StreamManagerStep(manager, 0), noOp)
          val listenerNotified = MaybePeek(clockUpdated, BoundCallback(manager.responseListener, 23), noOp)
          val processed = MaybePeek(listenerNotified, BoundCallback(manager.responseProcessor, 24), noOp)
          val errorLogged = MaybePeek(processed, noOp, StreamStep(4))
          result = MaybeMapping(errorLogged, ConstantFunction(EmptyMaybe.INSTANCE, 3), 2)
        }

        return result
      }
      18 -> {
        // Runs synchronously on the calling thread and blocks until the server answers or the call
        // fails, so it must not run on a thread that cannot wait.
        val manager = this.first as CampaignStreamManager
        val impressions = this.second as ImpressionList
        val installation = input as InstallationResult
        val apiClient = manager.apiClient
        AppLogger.info("Fetching campaigns from service.")
        val providerSetup = apiClient.providerSetup

        // A failure to install the security provider is only printed; the fetch goes ahead anyway.
        try {
          ProviderInstaller.installIfNeeded(providerSetup.context)
        } catch (e: GooglePlayServicesNotAvailableException) {
          e.printStackTrace()
        } catch (e: GooglePlayServicesRepairableException) {
          e.printStackTrace()
        }

        val grpcClient = apiClient.grpcClientProvider.get() as GrpcClient
        val requestBuilder = CampaignRequest.newBuilder()
        val app = apiClient.firebaseApp
        app.ensureNotDeleted()
        val projectNumber = app.options.projectNumber
        requestBuilder.c()
        CampaignRequest.setProjectNumber(requestBuilder.b as CampaignRequest, projectNumber)
        // Impressions already recorded are sent so the request lists the campaigns already seen.
        val seenCampaigns = impressions.impressions()
        requestBuilder.c()
        CampaignRequest.addAllSeenCampaigns(requestBuilder.b as CampaignRequest, seenCampaigns)
        val signalsBuilder = ClientSignals.newBuilder()
        val sdkVersion = Build.VERSION.SDK_INT.toString()
        signalsBuilder.c()
        ClientSignals.setSdkVersion(signalsBuilder.b as ClientSignals, sdkVersion)
        val locale = Locale.getDefault().toString()
        signalsBuilder.c()
        ClientSignals.setLocale(signalsBuilder.b as ClientSignals, locale)
        val timeZoneId = TimeZone.getDefault().getID()
        signalsBuilder.c()
        ClientSignals.setTimeZone(signalsBuilder.b as ClientSignals, timeZoneId)
        val context = apiClient.context

        // A missing package info is reported and leaves the version name null, and the app version
        // is then left out of the client signals.
        var versionName: String?
        try {
          versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName
        } catch (e: PackageManager.NameNotFoundException) {
          ErrorLogger.report("FIAM.Headless", "Error finding versionName : " + e.message)
          versionName = null
        }

        if (!TextUtils.isEmpty(versionName)) {
          signalsBuilder.c()
          ClientSignals.setAppVersion(signalsBuilder.b as ClientSignals, versionName)
        }

        val signals = signalsBuilder.a() as ClientSignals
        requestBuilder.c()
        CampaignRequest.setClientSignals(requestBuilder.b as CampaignRequest, signals)
        val appInfoBuilder = AppInfo.newBuilder()
        val appForInfo = apiClient.firebaseApp
        appForInfo.ensureNotDeleted()
        val applicationId = appForInfo.options.applicationId
        appInfoBuilder.c()
        AppInfo.setAppId(appInfoBuilder.b as AppInfo, applicationId)
        val installationId = installation.installationId
        appInfoBuilder.c()
        AppInfo.setInstallationId(appInfoBuilder.b as AppInfo, installationId)
        val installationToken = installation.token.value
        appInfoBuilder.c()
        AppInfo.setInstallationToken(appInfoBuilder.b as AppInfo, installationToken)
        val appInfo = appInfoBuilder.a() as AppInfo
        requestBuilder.c()
        CampaignRequest.setAppInfo(requestBuilder.b as CampaignRequest, appInfo)
        val request = requestBuilder.a() as CampaignRequest
        val stub = grpcClient.stub
        val unit: TimeUnit? = TimeUnit.MILLISECONDS
        val baseSettings = stub.callOptions as CallSettings
        if (unit == null) {
          val ticker: DeadlineTicker = CallDeadline.ticker
          throw NullPointerException("units")
        }

        // Sets a 30,000 ms (30 second) deadline on a copy of the stub's call settings; the stub's
        // own settings are not modified.
        val deadline = CallDeadline(unit.toNanos(30000L))
        val deadlineBuilder = CallSettings.toBuilder(baseSettings)
        deadlineBuilder.deadline = deadline
        val settings = CallSettings(deadlineBuilder)
        val channel = stub.channel as RpcChannel
        Require.notNull(channel, "channel")
        // Builds the method descriptor once and caches it in a static field; the second check
        // inside the lock keeps two threads that both saw null from each building it.
        var method = ErrorLogger.fetchMethod
        if (method == null) {
          synchronized(ErrorLogger::class.java) {
            method = ErrorLogger.fetchMethod
            if (method == null) {
              val methodType = RpcMethodType.UNARY
              val fullName = RpcMethod.fullMethodName("google.internal.firebase.inappmessaging.v1.sdkserving.InAppMessagingSdkServing",
                "FetchEligibleCampaigns")
              val requestDefault = CampaignRequest.defaultInstance()
              val registry: com.google.protobuf.p_2 = LiteMarshalling.registry
              val requestMarshaller = LiteMarshaller(requestDefault)
              val responseDefault = SessionSnapshot.defaultInstance()
              val responseMarshaller = LiteMarshaller(responseDefault)
              method = RpcMethod(methodType, fullName, requestMarshaller, responseMarshaller)
              ErrorLogger.fetchMethod = method
            }
          }
        }

        val callsLogger: Logger = StubCalls.logger
        val executor = WaitingExecutor()
        // Marks the call as blocking and routes its callbacks to a waiting executor that this
        // thread drains below.
        val blockingBuilder = CallSettings.toBuilder(settings.withOption(StubCalls.callTypeKey, StubCallType.BLOCKING))
        blockingBuilder.executor = executor
        val call = channel.newCall(method, CallSettings(blockingBuilder))

        var interrupted = false
        // blocks until the response arrives, running the call's callbacks on this thread
        val response = try {
          val responseFuture = try {
            StubCalls.futureCall(call, request)
          } catch (e: RuntimeException) {
            StubCalls.cancelAndThrow(call, e)
            throw NullPointerException()
          } catch (e: Error) {
            StubCalls.cancelAndThrow(call, e)
            throw NullPointerException()
          }

          try {
            // Loops until the future completes; each pass runs whatever callbacks the call has
            // queued. An interrupt cancels the call, which in turn completes the future and ends
            // the loop.
            while (!responseFuture.isDone()) {
              try {
                executor.waitAndDrain()
              } catch (e: InterruptedException) {
                interrupted = true
                call.cancel("Thread interrupted", e)
              }
            }

            // The executor is shut down only after the future is done, then the result is read, so
            // any failure of the call surfaces here and the call is cancelled.
            executor.shutdown()
            StubCalls.getUnchecked(responseFuture)
          } catch (e: RuntimeException) {
            StubCalls.cancelAndThrow(call, e)
            throw NullPointerException()
          } catch (e: Error) {
            StubCalls.cancelAndThrow(call, e)
            throw NullPointerException()
          }
        } finally {
          // Restores the interrupt flag that waiting consumed, so callers further up still see the
          // interruption.
          if (interrupted) {
            Thread.currentThread().interrupt()
          }
        }

        var snapshot = response as SessionSnapshot
        val expiration = snapshot.expiration()
        val now = System.currentTimeMillis()
        // Keeps the server's expiration only when it lies between one minute and three days from
        // now.
        if (expiration >= TimeUnit.MINUTES.toMillis(1L) + now) {
          val currentExpiration = snapshot.expiration()
          val currentNow = System.currentTimeMillis()
          if (currentExpiration <= TimeUnit.DAYS.toMillis(3L) + currentNow) {
            return snapshot
          }
        }

        // Otherwise the snapshot is copied and its expiration reset to one day from now. Example:
        // an expiration ten days out, or thirty seconds out, both become now plus one day.
        val builder = snapshot.h(B_2.NEW_BUILDER) as z_2<*, *>
        if (!builder.a.equals(snapshot)) {
          builder.c()
          z_2.d(builder.b, snapshot)
        }

        val snapshotBuilder: z_2<*, *> = builder as SnapshotBuilder
        val newExpiration = TimeUnit.DAYS.toMillis(1L) + System.currentTimeMillis()
        snapshotBuilder.c()
        SessionSnapshot.setExpiration(snapshotBuilder.b as SessionSnapshot, newExpiration)
        snapshot = snapshotBuilder.a() as SessionSnapshot
        return snapshot
      }
      19 -> {
        // Increments the counter for one rate-limit rule and stores it under the rule's key in a
        // copy of the table in first. Example: a counter at 4 is written back as 5.
        val counter = input as LimitCounter
        val counterBuilder = LimitCounter.newBuilderFrom(counter)
        counterBuilder.c()
        LimitCounter.resetCounter(counterBuilder.b as LimitCounter)
        // The new value is read from the input counter, not from the builder, so the reset before
        // it does not change it.
        val nextValue = counter.value() + 1L
        counterBuilder.c()
        LimitCounter.setValue(counterBuilder.b as LimitCounter, nextValue)
        val updatedCounter = counterBuilder.a() as LimitCounter
        val tableBuilder = LimitTable.newBuilderFrom(this.first as LimitTable)
        val limitKey = (this.second as RateLimitRule).key
        tableBuilder.c()
        LimitTable.mutableCounters(tableBuilder.b as LimitTable).put(limitKey, updatedCounter)
        return tableBuilder.a() as LimitTable
      }
      else -> {
        // Loads up to one batch of events for the given context, then fills any room left with
        // events of the other priorities.
        val database = input as SQLiteDatabase
        val eventStore = this.first as EventDatabase
        val config = eventStore.config
        val batchSize = config.loadBatchSize
        val eventContext = this.second as EventContext
        val events = eventStore.loadEvents(database, eventContext, batchSize)

        // Priorities are tried in enum order, skipping the context's own one. Example: a batch
        // size of 200 with 150 events loaded leaves 50 for the next priority; loading stops once
        // nothing is left.
        for (priority in EventPriority.values()) {
          if (priority != eventContext.priority) {
            val remaining = config.loadBatchSize - events.size
            if (remaining <= 0) {
              break
            }

            events.addAll(eventStore.loadEvents(database, eventContext.withPriority(priority), remaining))
          }
        }

        val metadataById = HashMap<Long, MutableSet<MetadataEntry>>()
        // Builds the id list for one metadata query covering all loaded events, with commas
        // between ids and none after the last.
        val selection = StringBuilder("event_id IN (")

        for (i in 0 until events.size) {
          selection.append((events[i] as StoredEvent).id)
          if (i < events.size - 1) {
            selection.append(',')
          }
        }

        selection.append(')')
        val cursor = database.query("event_metadata", arrayOf("event_id", "name", "value"),
          selection.toString(), null, null, null, null)

        try {
          while (cursor.moveToNext()) {
            val eventId = cursor.getLong(0)
            // Groups metadata rows by event id, creating each set on the first row for that id.
            var entries = metadataById[eventId]
            if (entries == null) {
              entries = HashSet()
              metadataById[eventId] = entries
            }

            entries.add(MetadataEntry(cursor.getString(1), cursor.getString(2)))
          }
        } finally {
          // The cursor is closed even if reading a row throws.
          cursor.close()
        }

        val iterator = events.listIterator()

        // Replaces each event that has metadata with a rebuilt copy carrying those entries, in
        // place, so the list keeps its order and its size.
        while (iterator.hasNext()) {
          val storedEvent = iterator.next() as StoredEvent
          // Events without metadata rows stay as loaded.
          if (!metadataById.containsKey(storedEvent.id)) {
            continue
          }

          val builder = storedEvent.event.toBuilder()
          val eventId = storedEvent.id

          for (entry in metadataById[eventId]!!) {
            builder.addMetadata(entry.name, entry.value)
          }

          val rebuilt = builder.build()
          iterator.set(StoredEvent(eventId, storedEvent.context, rebuilt))
        }

        return events
      }
    }
  }

  /**
   * Ignores the incoming argument and hands the reader stored in first to the d method of the
   * object in second; kind 5 expects a metadata reader, every other kind a forwarding reader.
   */
  override fun d(v: V) {
    when(this.kind) {
      5 -> {
        val reader = this.first as MetadataReader
        (this.second as U_2).d(reader)
        return
      }
      else -> {
        val reader = this.first as ForwardingReader
        (this.second as U_2).d(reader)
        return
      }
    }
  }

  /**
   * Shows at most one message at a time: when the displayer already has a current message, the new
   * one is logged and dropped without any callback.
   */
  override fun displayMessage(message: InAppMessageData, callbacks: DisplayCallbacks) {
    val displayer = this.first as InAppMessageDisplayer
    if (displayer.currentMessage == null) {
      // The message and its callbacks are stored on the displayer before showMessage is called
      // with the activity in second.
      displayer.currentMessage = message
      displayer.currentCallbacks = callbacks
      displayer.showMessage(this.second as Activity)
    } else {
      DisplayLog.log("Active FIAM exists. Skipping trigger")
    }
  }

  /**
   * Each kind runs one database write against an upload task's stores and returns null.
   */
  override fun perform(): Any? {
    when(this.kind) {
      22 -> {
        val eventStore = (this.first as UploadTask).eventStore as EventDatabase
        val eventIds = this.second as Iterable<*>
        // The delete runs only when the id collection is not empty, so no statement with an empty
        // id list is built.
        if (eventIds.iterator().hasNext()) {
          val statement = "DELETE FROM events WHERE _id in " + EventDatabase.toIdList(eventIds)
          eventStore.database().compileStatement(statement).execute()
        }

        return null
      }
      else -> {
        val uploadTask = this.first as UploadTask

        // Records each entry as a count of dropped events for its log source, all under the same
        // drop reason; the map values must be Int.
        for (entry in (this.second as Map<*, *>).entries) {
          val count = (entry.value as Int).toLong()
          val reason = DropReason.INVALID_PAYLOD
          val logSource = entry.key as String
          (uploadTask.metricsStore as EventDatabase).recordDroppedEvent(count, reason, logSource)
        }

        return null
      }
    }
  }

  /**
   * Runs inside a Realm write transaction, so the writes below are applied or discarded together
   * with the transaction.
   */
  override fun execute(realm: Realm) {
    when(this.kind) {
      8 -> {
        val json = this.second as String
        val loader = this.first as MarketCapChartLoader
        try {
          // Parses the JSON in second into a graph model keyed by the loader's current period; a
          // null model writes nothing, and malformed JSON is printed and writes nothing.
          val rModel = GraphRMModel.fromCoinMarketCapJson(loader.chartState.periodKey, JSONObject(json))
          if (rModel != null) {
            // Inserts the model, or updates the stored one that has the same primary key.
            realm.copyToRealmOrUpdate(rModel)
          }
        } catch (e: JSONException) {
          e.printStackTrace()
        }

        return
      }
      9 -> {
        val json = this.second as String
        val loader = this.first as DominanceChartLoader

        try {
          // Same as kind 8, but uses the dominance parser and the loader's dominance period key.
          val rModel = GraphRMModel.fromCoinMarketCapBtcDominanceJson(loader.chartState.dominancePeriodKey, JSONObject(json))
          if (rModel != null) {
            realm.copyToRealmOrUpdate(rModel)
          }
        } catch (e: JSONException) {
          e.printStackTrace()
        }

        return
      }
      21 -> {
        (this.first as UISettings).deleteFromRealm()
        val viewModel = this.second as UiSettingsViewModel
        viewModel.reload()
        viewModel.resetEvent.emit(Unit)
      }
      else -> {
        // Any other kind only saves the language in second to the user preferences; the realm is
        // not used.
        val language = this.second as AppLanguage
        BaseKtFragment.userPreferences().setLanguage(language)
      }
    }
  }

  /**
   * Selects the renderer's input format from the new transform and changes the renderer only if
   * that format differs.
   */
  override fun onTransformInfoUpdate(info: TransformInfo) {
    val processor = this.first as SurfaceProcessor
    var inputFormat = InputFormat.DEFAULT

    // YUV input is used only when the camera supports it and the transform carries a camera
    // transform; otherwise the default format is used.
    if ((this.second as SurfaceProvisionRequest).cameraState.supportsYuv() && info.hasCameraTransform) {
      inputFormat = InputFormat.YUV
    }

    val renderer = processor.renderer
    // Both checks run before the renderer is touched: it must already be initialized, and the
    // current thread must be its GL thread.
    GlChecks.checkInitialized(renderer.initialized as AtomicBoolean, true)
    GlChecks.checkGlThread(renderer.glThread as Thread)
    if (renderer.inputFormat as InputFormat !== inputFormat) {
      renderer.inputFormat = inputFormat
      // The texture is activated again only on a real format change, not on every update.
      renderer.activateTexture(renderer.textureId)
    }
  }

  override fun onMenuItemClick(item: MenuItem) {
    val coin = this.first as Coin
    val activity = this.second as CoinBlackListActivity
    // Only the menu item whose id equals this constant acts; any other click does nothing.
    if (item.itemId == 2131361937) {
      val stringArrayList = ArrayList<String>()
      val coinName = coin.name
      Analytics.logEvent("blacklist_coin_deleted", false, true, false,
        EventParam("coin", coinName))
      // The blacklist removal takes a list, so the single coin identifier is wrapped in a
      // one-element list.
      stringArrayList.add(coin.identifier)
      activity.viewModel().removeFromBlacklist(stringArrayList)
    }
  }

  override fun run() {
    when(this.kind) {
      // Stores the fetched snapshot as the holder's cached response.
      11 -> {
        (this.first as CampaignCacheHolder).cachedResponse = this.second as SessionSnapshot
        return
      }
      12 -> {
        val handler = this.first as DisplayCallbackHandler
        val metrics = handler.metricsLogger as MetricsReporter
        val message = handler.message as InAppMessageData
        // For non-test messages, the click is logged once the installation id is fetched, on the
        // metrics executor; test messages skip that logging.
        if (!message.metadata.isTest) {
          val task = (metrics.installations as InstallationIds).fetchId()
          val listener = MetricsSuccessListener(metrics, message, this.second as MessageAction, 5)
          task.addOnSuccessListener(metrics.executor, listener)
        }

        val clickListeners = metrics.listeners.clickListeners.values.iterator()
        if (clickListeners.hasNext()) {
          // registered entries cannot be used as listeners: a non-null one fails the cast, a null one the call
          if (clickListeners.next() != null) {
            throw ClassCastException()
          }
          throw NullPointerException()
        }
      }
      13 -> {
        val handler = this.first as DisplayCallbackHandler
        val metrics = handler.metricsLogger as MetricsReporter
        val message = handler.message as InAppMessageData
        // Like kind 12 for dismissals; non-test messages also log the dismiss event at once, while
        // the installation id fetch is still pending.
        if (!message.metadata.isTest) {
          val task = (metrics.installations as InstallationIds).fetchId()
          val listener = MetricsSuccessListener(metrics, message, this.second as DismissType, 6)
          task.addOnSuccessListener(metrics.executor, listener)
          metrics.logEvent(message, "fiam_dismiss", false)
        }

        val dismissListeners = metrics.listeners.dismissListeners.values.iterator()
        if (dismissListeners.hasNext()) {
          // registered entries cannot be used as listeners: a non-null one fails the cast, a null one the call
          if (dismissListeners.next() != null) {
            throw ClassCastException()
          }
          throw NullPointerException()
        }
      }
      else -> {
        // Caches the limit table in second as a single-value stream, replacing any earlier cached
        // value.
        val limitStore = this.first as LimitStore
        limitStore.cachedLimits = OptionalStream.just(this.second as LimitTable)
      }
    }
  }

  /**
   * Starts asynchronous work that will finish the completer, and returns a label string for most
   * kinds (Unit for kind 10).
   */
  override fun attachCompleter(completer: FutureCompleter) : Any? {
    when(this.kind) {
      4 -> {
        val cameraCore = this.first as CameraCore
        // The start time comes from elapsedRealtime, which only moves forward and ignores
        // wall-clock changes, so later retries can measure elapsed time safely; the first attempt
        // is passed as number 1.
        val startTime = SystemClock.elapsedRealtime()
        val context = this.second as Context
        val executor = cameraCore.cameraExecutor
        executor.execute(InitAttempt(cameraCore, context, executor, 1, completer, startTime))
        return "CameraX initInternal"
      }
      6 -> {
        val request = this.first as SurfaceProvisionRequest
        (this.second as AtomicReference<FutureCompleter>).set(completer)
        return "SurfaceRequest-surface-recreation(" + request.hashCode() + ")"
      }
      10 -> {
        // The flag is set by a cancellation listener that runs on the thread doing the cancelling,
        // and the guarded task receives the same flag.
        val cancelled = AtomicBoolean(false)
        completer.addCancellationListener(FlagSetter(cancelled, 1), DirectExecutor.INSTANCE)
        val work = this.second as BlockingWork
        val task = GuardedTask(cancelled, completer, work, 1)
        (this.first as Executor).execute(task)
        return Unit
      }
      27 -> {
        val provider = this.first as CameraProviderCore
        val cameraCore = this.second as CameraCore
        // The chain is built under the provider lock, starting from an empty ready future so the
        // camera start-up step runs on the main thread.
        synchronized(provider.lock) {
          val chain = FutureChain.from(ReadyFutures.empty)
          val initCall = BoundCall(cameraCore, 10)
          val initFunction = AsyncFunctionAdapter(initCall, 2)
          val mainExecutor = ExecutorProvider.mainThread()
          val initialized = FutureOps.transformAsync(chain, initFunction, mainExecutor)
          val callback = CompleterCallback(completer, cameraCore)
          val callbackExecutor = ExecutorProvider.mainThread()
          // The callback that finishes the completer with the start-up result also runs on the
          // main thread.
          initialized.addListener(CallbackRunner(0, initialized, callback), callbackExecutor)
        }

        return "ProcessCameraProvider-initializeCameraX"
      }
      else -> {
        // Hands the given surface to the view's current surface request; the consumer finishes the
        // completer on the main thread once the request is done with the surface.
        val textureView = this.first as TextureSurfaceView
        CamLog.debug("TextureViewImpl", "Surface set on Preview.")
        val request = textureView.surfaceRequest
        val mainExecutor = ExecutorProvider.mainThread()
        val consumer = CompleterConsumer(completer, 2)
        val surface = this.second as Surface
        request.provideSurface(surface, mainExecutor, consumer)
        return "provideSurface[request=" + textureView.surfaceRequest + " surface=" + surface + "]"
      }
    }
  }
}
