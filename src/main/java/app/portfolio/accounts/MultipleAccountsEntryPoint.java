package app.portfolio.accounts;

/**
 * The entry point Hilt_MultipleAccountsFragment casts its component to (Hilt's generated one,
 * written by hand): the sheet has no injected members.
 */
public interface MultipleAccountsEntryPoint {
}
