package mivolin;

/**
 * Injection entry point of HomeMivoLinFragment; the hand-written fragment component implements it.
 * The fragment has no injected members, so there is nothing to inject.
 */
public interface MivoLinEntryPoint {
}
