package connectsign

/**
 * The wallet sign screen's injector (Hilt's generated entry point, written from ActivityBase case 1, its only caller):
 * ConnectSignActivity injects nothing, its component is only cast and null-checked.
 */
interface ConnectSignComponent
