/*
 * Empty final class that declares no fields, constructors or methods.
 */
package com.fenmetix.crypto.portfolio.connection.model;

public final class ConnectionModelPlaceholder {}
