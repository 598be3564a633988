package earnprotocol

/**
 * Injection entry point of EarnProtocolsFragment (Hilt_EarnProtocolsFragment casts its component to
 * it; R8 kept the name ComposeDefaults); the hand-written fragment component implements it. No
 * injected members.
 */
interface ComposeDefaults
