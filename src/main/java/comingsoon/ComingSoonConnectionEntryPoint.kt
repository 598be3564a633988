package comingsoon

/**
 * The coming-soon page's injector (Hilt's generated entry point, written from
 * Hilt_ComingSoonConnectionFragment, its only caller): nothing is injected, the component is only cast.
 */
interface ComingSoonConnectionEntryPoint
