package components;

/**
 * Something that holds a hand-written Hilt component (replaces Hilt's generated-code interface of
 * the same role): the Hilt_* bases return their component from here.
 */
public interface GeneratedComponentManager<T> {
    T generatedComponent();
}
