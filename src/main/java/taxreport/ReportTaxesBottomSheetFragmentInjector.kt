package taxreport

/**
 * Injection entry point of the tax report sheet (CydeRixBottomSheetFragment); the hand-written fragment component
 * implements it. The sheet has no injected members, so there is nothing to inject.
 */
interface ReportTaxesBottomSheetFragmentInjector
