package app.media2;

// R8 had merged this base into app.values.CoinPropertyUtils (a Kotlin object); it stands alone here.
public abstract class ErrorStateBase {
    public ErrorStateBase() {
    }
}
