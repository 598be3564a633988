package app.listener

import app.earn.model.EarnProtocolModel

/**
 * R8's merged listener holder at the earn protocol rows (EarnProtocolViewHolder.listener): the
 * callback the protocol list screen gives its adapter, run with the tapped row's protocol
 * (ClickRouter kind 11).
 */
class MarkdownParserConfig(val onOpen: (EarnProtocolModel?) -> Unit)
