package mediacore;

// stories_sdk (written from its caller, the first commit's app.media.FocusState): R8's name for the
// media key a focus/blur setting stands as. Its callers call no member of it beyond equals/hashCode, which
// every implementation defines over its values.
public interface MediaConfig {
}
