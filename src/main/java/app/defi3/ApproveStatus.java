/*
 * Three states an approval can be in: error, pending or success.
 */
package app.defi3;

public enum ApproveStatus {
    ERROR, PENDING, SUCCESS
}
