/*
 * Bundles several unrelated workers in one class whose seven untyped fields mean something
 * different for each constructor: an emoji-font loader, an annotation argument collector, a
 * crash-report file store, a user-metadata holder, a WebSocket connection state machine and a
 * portfolio widget builder. Each method casts the fields back to the types its constructor stored,
 * so a method works only on an instance built by the matching constructor; otherwise a cast throws
 * ClassCastException. On the emoji path, runOnEmojiThread posts a LoaderTask on a private
 * HandlerThread, and fetchFontsAndApply loads the font and metadata and then calls releaseHandler.
 * On the connection path, the constructor wires a state machine, dispatchEvent drives it, and
 * requestNextEvent, openSession and scheduleTimer feed it events.
 */
package app.shared2

import android.content.Context
import android.content.pm.PackageManager
import android.graphics.Typeface
import android.os.Handler
import android.os.HandlerThread
import android.util.Log
import annotationloader.AnnotationLoader
import annotations.AnnotationArgumentVisitor
import balance.BalanceCalculator
import com.fenmetix.crypto.R
import com.fenmetix.crypto.portfolio_v2.enums.PortfolioType
import com.google.firebase.messaging.m_2
import collectionkit.EmptyMap
import collectionkit.MapUtils
import connection.ConnectionSession
import constants.ClassConstant
import constants.ClassLiteralHolder
import constants.EnumConstant
import emoji.EmojiFontDefaults
import emoji.EmojiLoader
import formatting.PortfolioLabelHelper
import fsm.StateMachine
import functions.FunctionReference
import java.io.File
import java.nio.ByteBuffer
import java.nio.ByteOrder
import java.util.ArrayList
import java.util.Arrays
import java.util.Collections
import java.util.HashMap
import java.util.LinkedHashMap
import java.util.concurrent.TimeUnit
import java.util.concurrent.atomic.AtomicMarkableReference
import java.util.concurrent.atomic.AtomicReference
import aggregation.PortfolioAggregator
import classes.SourceElement
import lambdas.EventMapper
import logging.Logger
import mappers.PortfolioTypeMapper
import operators.FilterOperator
import operators.MapOperator
import operators.PeekOperator
import operators.TimerOperator
import predicates.StatePredicate
import resources.StringResource
import results.FontFetchResult
import rx.Scheduler
import session.EventQueue
import typefaces.TypefaceCompatHelper
import util.FileMapper
import websocket.WebSocketFactory

class AppWorkerHub : EmojiLoader, AnnotationArgumentVisitor {
  /**
   * All fields are typed Any? because each constructor stores different objects in them. Every
   * method casts a field back to the type that its own constructor put there.
   */
  var owner: Any? = null
  /**
   * storage, helper and scheduler are set once in each constructor. owner, handler, pending and
   * state are var, so releaseHandler can clear them later.
   */
  val storage: Any?
  val helper: Any?
  val scheduler: Any?
  var handler: Any? = null
  var pending: Any? = null
  var state: Any? = null

  /**
   * Widget constructor. owner holds the item mapper, storage the aggregator, scheduler the balance
   * calculator and state the string resource, and buildWidgetData reads all four.
   */
  constructor(
    itemMapper: widgets.WidgetItemMapper,
    aggregator: PortfolioAggregator,
    labelHelper: PortfolioLabelHelper,
    balanceCalculator: BalanceCalculator,
    iconResolver: icons.PortfolioIconResolver,
    typeMapper: PortfolioTypeMapper,
    stringResource: StringResource
  ) {
    owner = itemMapper
    storage = aggregator
    helper = labelHelper
    scheduler = balanceCalculator
    handler = iconResolver
    pending = typeMapper
    state = stringResource
  }

  /**
   * Creates the HandlerThread lazily on the first call, under the lock held in scheduler, so
   * concurrent callers share one thread, and passes 10 as its thread priority. Later calls reuse
   * the same Handler until releaseHandler clears it.
   */
  override fun runOnEmojiThread(callback: callbacks.LoaderCallback) {
    synchronized(scheduler!!) {
      if (handler as Handler? == null) {
        val thread: Thread = HandlerThread("emojiCompat", 10)
        pending = thread
        thread.start()
        // HandlerThread.getLooper waits until the new thread's looper is ready, so the Handler is
        // bound to that thread and posted tasks run off the caller's thread.
        handler = Handler((pending as HandlerThread).looper)
      }
      (handler as Handler).post(tasks.LoaderTask(5, this, callback, false))
    }
  }

  /**
   * Called once all arguments are collected. Turns them into an AnnotationDescriptor and appends
   * it to the result list in pending. It is dropped instead when the loader skips the annotation
   * class, or, for WRAPPER, when the loader skips the class named in its value argument.
   */
  override fun processAnnotation() {
    val arguments = storage as HashMap<Any?, Any?>
    val loader = helper as AnnotationLoader
    val annotationClassId = handler as names.ClassId
    val isWrapper = annotationClassId == builtins.KnownAnnotations.WRAPPER
    var skipped = false
    if (isWrapper) {
      // Only a value argument that is a ClassConstant whose inner value is a ClassLiteralHolder is
      // inspected. Any other shape, including a missing value, leaves skipped false.
      val value = arguments[names.Name.identifier("value")]
      val isClassConstant = value is ClassConstant
      var literalHolder: ClassLiteralHolder? = null
      val constant: constants.ConstantValue? = if (isClassConstant) value as ClassConstant else null
      if (constant != null) {
        val inner = constant.value
        if (inner is ClassLiteralHolder) {
          literalHolder = inner
        }
        if (literalHolder != null) {
          skipped = loader.isSkipped(literalHolder.literal.classId)
        }
      }
    }
    if (skipped) {
      return
    }
    // This check runs even for a WRAPPER whose wrapped class was not skipped, so skipping either
    // class drops the descriptor.
    if (loader.isSkipped(annotationClassId)) {
      return
    }
    // The descriptor type is the class descriptor's defaultType, joined with the collected
    // argument map and the source element from state.
    val descriptor = descriptors.AnnotationDescriptor((scheduler as classes.ClassDescriptor).defaultType(), arguments, state as SourceElement)
    (pending as MutableList<Any?>).add(descriptor)
  }

  /**
   * Clears state first, then takes the same lock as runOnEmojiThread to quit the thread. Nulling
   * handler and pending makes the next runOnEmojiThread start a fresh thread.
   */
  fun releaseHandler() {
    state = null
    synchronized(scheduler!!) {
      (handler as Handler).removeCallbacks(null)
      val thread = pending as HandlerThread?
      thread?.quit()
      handler = null
      pending = null
    }
  }

  /**
   * Converts the raw value through the loader held in owner before storing it. As with
   * HashMap.put, a repeated name replaces the earlier value.
   */
  override fun putValue(name: names.Name, value: Any?) {
    val constant = AnnotationLoader.createConstantValue(owner as AnnotationLoader, name, value)
    (storage as HashMap<Any?, Any?>).put(name, constant)
  }

  /**
   * Wraps the class literal in the ClassConstant/ClassLiteralHolder shape that processAnnotation
   * checks under the value argument.
   */
  override fun putEnumValue(name: names.Name, literal: constants.ClassLiteral) {
    val constant = ClassConstant(ClassLiteralHolder(literal))
    (storage as HashMap<Any?, Any?>).put(name, constant)
  }

  /**
   * Stores an EnumConstant built from the enum class id and the entry name, replacing any earlier
   * value for name.
   */
  override fun putAnnotationValue(name: names.Name, enumClassId: names.ClassId, entryName: names.Name) {
    val constant = EnumConstant(enumClassId, entryName)
    (storage as HashMap<Any?, Any?>).put(name, constant)
  }

  /**
   * In the file-store constructor, storage is the app files directory. The debug line is written
   * only when the delete succeeded and DEBUG (level 3) logging is enabled for the tag.
   */
  fun deleteNamedFile(name: String) {
    val file = File(storage as File, name)
    if (file.exists() && deleteRecursively(file)) {
      val message = "Deleted previous Crashlytics file system: " + file.path
      if (Log.isLoggable("FirebaseCrashlytics", 3)) {
        Log.d("FirebaseCrashlytics", message, null)
      }
    }
  }

  /**
   * Returns at once when state holds no callback. Otherwise it fetches the font, builds a
   * Typeface, memory-maps the font file, reads the emoji metadata root from the mapped bytes and
   * hands both to the callback. Every failure goes to the listener, and both success and failure
   * end in releaseHandler.
   */
  fun fetchFontsAndApply() {
    if (state as callbacks.LoaderCallback? == null) {
      return
    }
    try {
      val fontInfo = fetchFontInfo()
      val resultCode = fontInfo.resultCode
      if (resultCode == 2) {
        synchronized(scheduler!!) {}
      }
      // Any result code other than 0 becomes a RuntimeException, which the catch block below
      // reports.
      if (resultCode != 0) {
        val message = "fetchFonts result is not OK. ($resultCode)"
        throw RuntimeException(message)
      }
      val context = owner as Context
      val fonts = arrayOf(fontInfo)
      val typeface: Typeface = TypefaceCompatHelper.impl.createFromFontInfo(context, fonts, 0)
      // The same font URI is memory-mapped to read the metadata. A null mapping becomes the
      // "Unable to open file." failure.
      val buffer: ByteBuffer = FileMapper.mmap(owner as Context, fontInfo.uri) ?: throw RuntimeException("Unable to open file.")
      val callback = state as callbacks.LoaderCallback
      // duplicate shares the bytes but has its own position and byte order, so the moves below
      // leave buffer's position unchanged.
      val metadataBuffer = buffer.duplicate()
      // Skip the font header, then locate the root table of the emoji metadata.
      metadataBuffer.position(io.sentry.config.a_2.f(emoji.BufferReader(0, metadataBuffer)).a.toInt())
      val metadataList = flatbuffers.MetadataList(0)
      // FlatBuffers data is little-endian. The int at the current position is the offset from that
      // position to the root table.
      metadataBuffer.order(ByteOrder.LITTLE_ENDIAN)
      val rootOffset = metadataBuffer.getInt(metadataBuffer.position())
      // Example: position 100 holding 12 puts the root table at 112.
      val tablePosition = metadataBuffer.position() + rootOffset
      metadataList.buffer = metadataBuffer
      metadataList.position = tablePosition
      // A table begins with a signed int giving the distance back to its vtable. Example: if 112
      // holds 8, the vtable starts at 104.
      val vtableStart = tablePosition - metadataBuffer.getInt(tablePosition)
      metadataList.vtableStart = vtableStart
      // The first short of a FlatBuffers vtable is the vtable's size in bytes.
      metadataList.vtableSize = metadataList.buffer.getShort(vtableStart)
      callback.onLoaded(metadata.MetadataRepo(typeface, metadataList))
      releaseHandler()
    } catch (error: Throwable) {
      ((state as callbacks.LoaderCallback).holder as emoji.InitCallbackHolder).target.let { (it as emoji.EmojiLoadListener).onFailed(error) }
      releaseHandler()
    }
  }

  /**
   * Returns a new collector filled with the loader, the argument name, this visitor and a fresh
   * empty list.
   */
  override fun createCollector(name: names.Name): annotations.AnnotationArrayVisitor {
    val loader = owner as AnnotationLoader
    val collector = m_2()
    collector.b = loader
    collector.c = name
    collector.d = this
    collector.a = ArrayList<Any?>()
    return collector
  }

  /**
   * In the file-store constructor, scheduler is the open-sessions directory. Creates dirName under
   * it if needed and returns a File for fileName there. The file itself is not created, and the
   * result of mkdirs is not checked.
   */
  fun resolveReportFile(dirName: String, fileName: String): File {
    val baseDir = this.scheduler as File
    val dir = File(baseDir, dirName)
    dir.mkdirs()
    return File(dir, fileName)
  }

  /**
   * Publishes the event to the relay first. Then it reads the current state, finds the transition
   * and stores the new state under the machine's lock, so concurrent dispatchers cannot interleave
   * those steps. Listeners and actions run after the lock is released.
   */
  fun dispatchEvent(event: connection.ConnectionEvent) {
    (pending as subjects.EventRelay).onNext(event)
    val machine = state as StateMachine
    val transition: statemachine.Transition
    synchronized(machine) {
      val fromState = (machine.stateRef as AtomicReference<Any?>).get()
      // findTransition may return a transition that is not a ValidTransition. In that case the
      // state stays unchanged, but the listeners below are still told.
      transition = machine.findTransition(fromState, event)
      if (transition is statemachine.ValidTransition) {
        (machine.stateRef as AtomicReference<Any?>).set((transition as statemachine.ValidTransition).toState)
      }
    }
    for (listener in (machine.graph as statemachine.Graph).listeners as List<lambda.Function1>) {
      listener.invoke(transition)
    }
    // Run the exit actions of the previous state, then the enter actions of the new one.
    if (transition is statemachine.ValidTransition) {
      val valid = transition as statemachine.ValidTransition
      val fromState = valid.fromState
      // Actions come from each state's own definition. For a self-transition, the same state's
      // exit actions run and then its enter actions.
      for (action in (machine.stateDefinition(fromState).onExit as ArrayList<lambda.Function2>)) {
        action.invoke(fromState, event)
      }
      val toState = valid.toState
      for (action in (machine.stateDefinition(toState).onEnter as ArrayList<lambda.Function2>)) {
        action.invoke(toState, event)
      }
    }
  }

  /**
   * Picks the profit/loss entry and the portfolio that match selectedPortfolioId, and reduces
   * their maps to single values through the balance calculator. It then optionally builds coin
   * rows and picks a title and an icon. The id "all" stands for every portfolio: no single
   * portfolio is looked up, and coins from all portfolios are merged.
   */
  fun buildWidgetData(
    portfolioPL: List<Any?>,
    portfolios: List<Any?>,
    profitType: String,
    widgetId: Int,
    widgetTheme: app.markets.WidgetTheme,
    selectedPortfolioId: String,
    showCoins: Boolean,
    isCompact: Boolean
  ): widgetdata.PortfolioWidgetData {
    // Takes the first entry whose portfolioId equals selectedPortfolioId, or null if none matches.
    // With "all", this still looks for an entry whose id is "all".
    val iterator: Iterator<Any?> = portfolioPL.iterator()
    var match: Any?
    while (true) {
      if (!iterator.hasNext()) {
        match = null
        break
      }
      match = iterator.next()
      if ((match as widgetdata.PortfolioProfitLoss).portfolioId() == selectedPortfolioId) {
        break
      }
    }
    val profitLoss = match as widgetdata.PortfolioProfitLoss?
    var portfolio: app.portfolio.Portfolio? = null
    // For a specific id, takes the first portfolio with that id, or null when none matches.
    if (selectedPortfolioId != "all") {
      val portfolioIterator = portfolios.iterator()
      while (true) {
        var candidate: Any?
        if (portfolioIterator.hasNext()) {
          candidate = portfolioIterator.next()
          if ((candidate as app.portfolio.Portfolio).id() != selectedPortfolioId) {
            continue
          }
        } else {
          candidate = null
        }
        portfolio = candidate as app.portfolio.Portfolio?
        break
      }
    } else {
      portfolio = null
    }
    val emptyMap = EmptyMap.INSTANCE
    // A missing profit/loss entry gives empty maps, so all three values are whatever valueOf
    // returns for an empty map.
    val totals: Map<Any?, Any?> = profitLoss?.totals() ?: emptyMap
    val calculator = this.scheduler as BalanceCalculator
    val totalValue = calculator.valueOf(totals)
    // profitType "all" selects the all-time profit and percent maps. Any other string selects the
    // regular ones.
    val profitMap: Map<Any?, Any?>? = if (profitType == "all") {
      profitLoss?.allTimeProfit()
    } else {
      profitLoss?.profit()
    }
    val profitValue = calculator.valueOf(profitMap ?: emptyMap)
    val percentMap: Map<Any?, Any?>? = if (profitType == "all") {
      profitLoss?.allTimePercent()
    } else {
      profitLoss?.percent()
    }
    val percentValue = calculator.valueOf(percentMap ?: emptyMap)
    val emptyList = collectionkit.EmptyList.INSTANCE
    val items: List<Any?>
    // Rows are built only when showCoins is set. They are also empty when a specific portfolio is
    // not found or has null coins.
    if (showCoins) {
      val isAll = selectedPortfolioId == "all"
      val itemMapper = owner as widgets.WidgetItemMapper
      if (isAll) {
        // Merge the coins of all portfolios by coin id.
        val filtered = sequencekit.SequenceUtils.filter(collectionkit.CollectionUtils.asSequence(portfolios as Iterable<Any?>), kotlinx.coroutines.b_2(25))
        val coinsSelector = kotlinx.coroutines.b_2(26)
        val coins = sequencekit.SequenceUtils.toList(sequencekit.FlatteningSequence(filtered, coinsSelector, sequencekit.SequenceIterators.INSTANCE)) as Iterable<models.PortfolioCoin>
        val coinIds = ArrayList<Any?>(collectionkit.IterableUtils.sizeOrDefault(coins, 10))
        for (coin in coins) {
          coinIds.add(coin.coin().id())
        }
        // Each distinct coin id becomes one row, so a coin held in three portfolios yields a
        // single merged row.
        val uniqueIds = collectionkit.CollectionUtils.toSet(coinIds) as Iterable<String>
        val groupedItems = ArrayList<Any?>(collectionkit.IterableUtils.sizeOrDefault(uniqueIds, 10))
        for (coinId in uniqueIds) {
          val sameCoins = ArrayList<models.PortfolioCoin>()
          for (coin in coins) {
            if (coin.coin().id() == coinId) {
              sameCoins.add(coin)
            }
          }
          val aggregator = storage as PortfolioAggregator
          val totalsWithAmounts = ArrayList<Any?>(collectionkit.IterableUtils.sizeOrDefault(sameCoins, 10))
          for (coin in sameCoins) {
            val coinTotals = coin.totals() ?: emptyMap
            // A missing amount counts as 0.0 and missing totals as an empty map, so such a holding
            // still enters sumTotals.
            totalsWithAmounts.add(tuples.Pair(coinTotals, coin.amount()?.toDouble() ?: 0.0))
          }
          val profitCalculator = aggregator.calculator as math.ProfitCalculator
          val combinedTotals = profitCalculator.sumTotals(totalsWithAmounts)
          val profitMaps = LinkedHashMap<Any?, Any?>()
          val percentMaps = LinkedHashMap<Any?, Any?>()
          val periodKeySets = ArrayList<Any?>(collectionkit.IterableUtils.sizeOrDefault(sameCoins, 10))
          for (coin in sameCoins) {
            val coinProfits = coin.profits() ?: emptyMap
            periodKeySets.add(coinProfits.keys)
          }
          // The periods are the union of profit keys across the holdings. Example: one holding
          // with keys p1 and p2 and another with only p1 give the periods p1 and p2.
          for (period in collectionkit.CollectionUtils.toSet(collectionkit.IterableUtils.flatten(periodKeySets)) as Set<String>) {
            val periodPairs = ArrayList<Any?>(collectionkit.IterableUtils.sizeOrDefault(sameCoins, 10))
            for (coin in sameCoins) {
              periodPairs.add(tuples.Pair(coin.profits()?.get(period) as Map<Any?, Any?>?, coin.percents()?.get(period) as Map<Any?, Any?>?))
            }
            // A holding counts for a period only when it has both a profit map and a percent map
            // for it. In the example, the second holding is left out of p2.
            val completePairs = ArrayList<Any?>()
            for (entry in periodPairs) {
              val pair = entry as tuples.Pair
              if (pair.first != null && pair.second != null) {
                completePairs.add(entry)
              }
            }
            val filledPairs = ArrayList<Any?>(collectionkit.IterableUtils.sizeOrDefault(completePairs, 10))
            for (entry in completePairs) {
              val pair = entry as tuples.Pair
              filledPairs.add(tuples.Pair((pair.first as Map<Any?, Any?>?) ?: emptyMap, (pair.second as Map<Any?, Any?>?) ?: emptyMap))
            }
            // combined.first is stored as the period's profit and combined.second as its percent.
            val combined = profitCalculator.sumProfits(filledPairs)
            profitMaps.put(period, combined.first)
            percentMaps.put(period, combined.second)
          }
          // sameCoins is never empty, because each id came from at least one holding. The first
          // holding supplies the key and the coin, and the remaining fields come from the sums
          // above.
          groupedItems.add(itemMapper.toItem(models.PortfolioCoin(sameCoins[0].coinKey(), sameCoins[0].coin(), combinedTotals.first as Map<Any?, Any?>?, percentMaps, profitMaps, combinedTotals.second as Double?), widgetTheme))
        }
        // Merged rows are sorted after mapping. The single-portfolio branch instead sorts the raw
        // coins with a different comparator before mapping.
        items = collectionkit.CollectionUtils.sortedWith(comparators.WidgetItemComparator(1), groupedItems)
      } else {
        if (portfolio != null) {
          val portfolioCoins = portfolio.coins()
          val mappedItems: ArrayList<Any?>?
          if (portfolioCoins != null) {
            val coinIterable = portfolioCoins as Iterable<Any?>
            val sortedCoins = collectionkit.CollectionUtils.sortedWith(comparators.WidgetItemComparator(2), coinIterable) as Iterable<models.PortfolioCoin>
            mappedItems = ArrayList<Any?>(collectionkit.IterableUtils.sizeOrDefault(sortedCoins, 10))
            for (coin in sortedCoins) {
              mappedItems.add(itemMapper.toItem(coin, widgetTheme))
            }
          } else {
            mappedItems = null
          }
          items = mappedItems ?: emptyList
        } else {
          items = emptyList
        }
      }
    } else {
      items = emptyList
    }
    val formatArgs = arrayOfNulls<Any>(0)
    val defaultName = (state as StringResource).getString(R.string.portfolio_selection_my_portfolios, formatArgs)
    var title: String? = null
    // The title is the default string for "all", for a missing portfolio or for a null name.
    // Otherwise it is the portfolio name, captured by also during the check.
    if (selectedPortfolioId == "all" || portfolio == null || portfolio.name().also({ title = it }) == null) {
      title = defaultName
    }
    var icon: String? = null
    // Uses the portfolio's own icon when set. Without one, the icon is resolved from the exchange
    // id, the mapped type and the label. With no portfolio, which includes "all", the icon is
    // null.
    if (portfolio == null || portfolio.icon().also({ icon = it }) == null) {
      if (portfolio != null) {
        val typeId = portfolio.typeId()
        val type: PortfolioType = PortfolioTypeMapper.fromId(typeId)
        val label = PortfolioLabelHelper.label(portfolio)
        val exchange = portfolio.exchange()
        val exchangeId = exchange?.id()
        icon = icons.PortfolioIconResolver.resolve(exchangeId, type, label)
      } else {
        icon = null
      }
    }
    val bgName = widgetTheme.bgName
    val currentTimeMillis = System.currentTimeMillis()
    return widgetdata.PortfolioWidgetData(widgetId, bgName, currentTimeMillis, title, selectedPortfolioId, profitType, icon, totalValue, profitValue, percentValue, showCoins, items, isCompact)
  }

  /**
   * Starts a nested annotation with no source element and a fresh argument list. Wraps the
   * loader's result together with this visitor and the argument name.
   */
  override fun beginAnnotation(classId: names.ClassId, name: names.Name): AnnotationArgumentVisitor {
    val arguments = ArrayList<Any?>()
    val source = SourceElement.NONE
    val nested = (owner as AnnotationLoader).loadAnnotation(classId, source, arguments)
    return visitors.NestedAnnotationVisitor(nested, this, name, arguments)
  }

  /**
   * Queries the font provider with the request held in storage and returns the first font. A
   * missing provider, a non-zero status, or a null or empty font list each becomes a
   * RuntimeException that fetchFontsAndApply reports.
   */
  fun fetchFontInfo(): fontscontract.FontInfo {
    val result: FontFetchResult
    try {
      val context = owner as Context
      val request = storage as androidx.recyclerview.widget.b_2
      result = fontscontract.FontsContractHelper.fetchFonts(context, request)
    } catch (e: PackageManager.NameNotFoundException) {
      throw RuntimeException("provider not found", e)
    }
    val status = result.statusCode
    if (status != 0) {
      throw RuntimeException(text.StringUtils.wrap(status, "fetchFonts failed (", ")"))
    }
    val fonts = result.fonts as Array<fontscontract.FontInfo>?
    if (fonts == null || fonts.isEmpty()) {
      throw RuntimeException("fetchFonts failed (empty result)")
    }
    return fonts[0]
  }

  /**
   * In the metadata constructor, handler is the second KeysMap. Updates key in its store under the
   * map's lock, and does nothing more when update returns false. Otherwise it marks the map and
   * submits a disk write only if no write is already pending.
   */
  fun startOnce(key: String) {
    val keysMap = this.handler as usermeta.KeysMap
    synchronized(keysMap) {
      if (!((keysMap.keysRef as AtomicMarkableReference<store.KeyValueStore>).reference).update(key)) {
        return
      }
      val keysRef = keysMap.keysRef as AtomicMarkableReference<store.KeyValueStore>
      // Keeps the same store but sets the mark to true, flagging changes that still need writing.
      keysRef.set(keysRef.reference, true)
    }
    val writeTask = com.airbnb.lottie.B_2(keysMap, 17)
    val pendingWrite = keysMap.pendingWrite as AtomicReference<Any?>
    do {
      // compareAndSet installs this task only while no write is pending. If another write is
      // pending, the loop condition is false, so the loop ends without submitting.
      if (pendingWrite.compareAndSet(null, writeTask)) {
        ((keysMap.owner as AppWorkerHub).helper as workers.CrashlyticsWorkers).diskWrite.submit(writeTask)
        break
      }
    } while (pendingWrite.get() == null)
  }

  /**
   * Stores an already-built constant as it is, replacing any earlier value for name.
   */
  fun putArgument(name: names.Name, value: constants.ConstantValue) {
    (storage as HashMap<Any?, Any?>).put(name, value)
  }

  /**
   * Connection constructor. owner holds the lifecycle, storage the WebSocket factory, helper the
   * backoff strategy and scheduler the Rx scheduler. handler holds a lifecycle subscriber, pending
   * the event relay and state the machine built below.
   */
  constructor(lifecycle: connection.ConnectionLifecycle, webSocketFactory: WebSocketFactory, backoffStrategy: backoff.BackoffStrategy, scheduler: Scheduler) {
    owner = lifecycle
    storage = webSocketFactory
    helper = backoffStrategy
    this.scheduler = scheduler
    handler = subscribers.LifecycleSubscriber(this)
    pending = subjects.EventRelay()
    val definition = states.GraphDefinition(this, 6)
    val builder = statemachine.GraphBuilder()
    definition.invoke(builder)
    // A graph definition that sets no initial state fails here with IllegalArgumentException.
    val initialState = builder.initialState ?: throw IllegalArgumentException("Required value was null.")
    val stateDefinitions = MapUtils.toMap(builder.stateDefinitions)
    val listeners = collectionkit.CollectionUtils.toList(builder.listeners)
    val graph = statemachine.Graph(initialState, stateDefinitions, listeners)
    state = StateMachine(graph)
  }

  /**
   * Builds the crash-report directory tree under filesDir. storage is filesDir, helper the root,
   * scheduler open-sessions, handler reports, pending priority-reports and state native-reports.
   * Each directory is created or repaired by ensureDirectory.
   */
  constructor(context: Context) {
    val installId = (installid.InstallIdProvider.INSTANCE.getInstallIds(context) as util.InstallIds).crashlyticsInstallId
    owner = installId
    val filesDir = context.filesDir
    storage = filesDir
    // A non-empty install id gets its own root. Ids longer than 40 characters are replaced by
    // HashUtils.sha1. Shorter ids have every character other than letters, digits and dots
    // replaced by an underscore, so "a-b/c" becomes "a_b_c". An empty id uses a fixed directory
    // name.
    val dirName = if (installId.isNotEmpty()) {
      StringBuilder(".crashlytics.v3").append(File.separator)
        .append(if (installId.length > 40) hashing.HashUtils.sha1(installId) else installId.replace(Regex("[^a-zA-Z0-9.]"), "_"))
        .toString()
    } else {
      ".com.google.firebase.crashlytics.files.v1"
    }
    val rootDir = File(filesDir, dirName)
    ensureDirectory(rootDir)
    helper = rootDir
    val openSessionsDir = File(rootDir, "open-sessions")
    ensureDirectory(openSessionsDir)
    scheduler = openSessionsDir
    val reportsDir = File(rootDir, "reports")
    ensureDirectory(reportsDir)
    handler = reportsDir
    val priorityReportsDir = File(rootDir, "priority-reports")
    ensureDirectory(priorityReportsDir)
    pending = priorityReportsDir
    val nativeReportsDir = File(rootDir, "native-reports")
    ensureDirectory(nativeReportsDir)
    state = nativeReportsDir
  }

  /**
   * Metadata constructor. scheduler and handler are two KeysMaps (the second built with true), and
   * pending is a rollout list with maxEntries 128. state is a null, unmarked reference, owner the
   * session id, storage a metadata store over fileStore and helper the workers used by startOnce.
   */
  constructor(sessionId: String, fileStore: AppWorkerHub, workers: workers.CrashlyticsWorkers) {
    scheduler = usermeta.KeysMap(this, false)
    handler = usermeta.KeysMap(this, true)
    val rollouts = logs.BoundedList()
    rollouts.entries = ArrayList<Any?>()
    rollouts.maxEntries = 128
    pending = rollouts
    state = AtomicMarkableReference<Any?>(null, false)
    owner = sessionId
    storage = store.MetadataFileStore(fileStore)
    helper = workers
  }

  /**
   * Annotation constructor. helper and owner hold the loader, scheduler the class descriptor,
   * handler the annotation class id, pending the result list, state the source element and storage
   * a fresh argument map.
   */
  constructor(loader: AnnotationLoader, descriptor: classes.ClassDescriptor, annotationClassId: names.ClassId, results: List<Any?>, source: SourceElement) {
    helper = loader
    scheduler = descriptor
    handler = annotationClassId
    pending = results
    state = source
    owner = loader
    storage = HashMap<Any?, Any?>()
  }

  /**
   * Emoji constructor. The context is null-checked before applicationContext is read. scheduler is
   * a fresh Object used as the lock for the emoji thread.
   */
  constructor(context: Context, request: androidx.recyclerview.widget.b_2) {
    val fetcher = EmojiFontDefaults.defaultFetcher
    scheduler = Any()
    preconditions.Preconditions.checkNotNull(context, "Context cannot be null")
    owner = context.applicationContext
    storage = request
    helper = fetcher
  }

  companion object {
    @JvmStatic
    fun buildPrimaryStateMatcher(hub: AppWorkerHub): statemachine.StateMatcher {
      val matcher = statemachine.StateMatcher(connection.ConnectionState::class.java)
      val filter = states.StateFilters.primary
      val predicate = StatePredicate(filter, 16)
      matcher.predicates.add(predicate)
      return matcher
    }

    @JvmStatic
    fun buildSecondaryStateMatcher(hub: AppWorkerHub): statemachine.StateMatcher {
      val matcher = statemachine.StateMatcher(connection.ConnectionState::class.java)
      val filter = states.StateFilters.secondary
      val predicate = StatePredicate(filter, 16)
      matcher.predicates.add(predicate)
      return matcher
    }

    @JvmStatic
    fun openSession(hub: AppWorkerHub): ConnectionSession {
      val factory = hub.storage as WebSocketFactory
      val eventStream = session.EventStream()
      val webSocketSession = app.websocket.WebSocketSession(EventQueue(), eventStream, factory.sessionConfig as config.SessionConfig)
      val subscriber = subscribers.ConnectionSubscriber(hub, 1)
      val events = eventStream.source.events()
      val mapper = EventMapper(webSocketSession, 24)
      val mapFunction = adapters.FunctionAdapter(mapper, 11)
      val mapped = MapOperator(events, mapFunction)
      val eventHandlerRef = FunctionReference(1, webSocketSession, app.websocket.WebSocketSession::class.java, "handleWebSocketEvent", "handleWebSocketEvent(Lcom/tinder/scarlet/WebSocket\$Event;)V", 0, 27)
      val eventHandler = adapters.FunctionAdapter(eventHandlerRef, 12)
      val peeked = PeekOperator(mapped, eventHandler)
      val observed = rx.Flowable.fromPublisher(streams.PublisherSource(peeked)).observeOn(hub.scheduler as Scheduler)
      val errorFilter = rxsupport.ErrorFilter()
      FilterOperator(observed, errorFilter, 1).subscribe(subscriber)
      return ConnectionSession(webSocketSession, subscriber)
    }

    // Requests one more event from upstream unless a request is already outstanding.
    @JvmStatic
    fun requestNextEvent(hub: AppWorkerHub) {
      val lifecycleSubscriber = hub.handler as subscribers.LifecycleSubscriber
      val requestCount = lifecycleSubscriber.requestCount
      if (requestCount.get() == 0) {
        requestCount.incrementAndGet()
        (lifecycleSubscriber.subscriptionRef.get() as reactive.Subscription).request(1L)
      }
    }

    @JvmStatic
    fun scheduleTimer(hub: AppWorkerHub, delayMillis: Long): subscribers.ConnectionSubscriber {
      val subscriber = subscribers.ConnectionSubscriber(hub, 0)
      val unit = TimeUnit.MILLISECONDS
      val bufferSize = rx.Flowable.BUFFER_SIZE
      checks.ObjectHelper.requireNonNull(unit, "unit is null")
      val timerScheduler = hub.scheduler as Scheduler
      checks.ObjectHelper.requireNonNull(timerScheduler, "scheduler is null")
      TimerOperator(Math.max(0L, delayMillis), unit, timerScheduler).toFlowable().subscribe(subscriber)
      return subscriber
    }

    @Synchronized
    @JvmStatic
    fun ensureDirectory(file: File) {
      if (file.exists()) {
        if (file.isDirectory()) {
          return
        }
        val message = "Unexpected non-directory file: $file; deleting file and creating new directory."
        if (Log.isLoggable("FirebaseCrashlytics", 3)) {
          Log.d("FirebaseCrashlytics", message, null)
        }
        file.delete()
      }
      if (!file.mkdirs()) {
        Logger.warn("FirebaseCrashlytics", "Could not create Crashlytics-specific directory: $file", null)
      }
    }

    @JvmStatic
    fun deleteRecursively(file: File): Boolean {
      val files = file.listFiles()
      if (files != null) {
        for (child in files) {
          deleteRecursively(child)
        }
      }
      return file.delete()
    }

    @JvmStatic
    fun asListOrEmpty(items: Array<Any?>?): List<Any?> {
      return if (items == null) Collections.emptyList() else Arrays.asList(*items)
    }
  }
}
