package mediacore;

// R8's name for the media key a focus/blur setting stands as (app.media.FocusState). Its callers call no
// member of it beyond equals/hashCode, which every implementation defines over its values.
public interface MediaConfig {
}
