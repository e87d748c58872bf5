/* Stand-in for androidx.core.content.FileProvider: the support library's twin under the androidx name. */
package androidx.core.content;

public class FileProvider extends android.support.v4.content.FileProvider {
}
