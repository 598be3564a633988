package comingsoon

/**
 * The coming-soon page's injector (Hilt's generated entry point; Hilt_ComingSoonConnectionFragment is
 * its only caller): nothing is injected, the component is only cast.
 */
interface ComingSoonConnectionEntryPoint
