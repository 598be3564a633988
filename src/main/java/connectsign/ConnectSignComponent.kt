package connectsign

/**
 * The wallet sign screen's injector (Hilt's generated entry point; ActivityBase case 1 is its only caller):
 * ConnectSignActivity injects nothing, its component is only cast and null-checked.
 */
interface ConnectSignComponent
