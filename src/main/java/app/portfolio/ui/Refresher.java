/*
 * Declares one callback, prepareData, taking no arguments and returning nothing.
 */
package app.portfolio.ui;

public interface Refresher  {
    void prepareData();

}
