/*
 * Kinds of source that a batch passed to Uploader.submit can be tagged with.
 */
package app.data.upload;

public enum SourceKind {
    BLUETOOTH
}
