/*
 * Callback contract for a tagged success that carries a result, or a failure message.
 */
package callbacks;

import androidx.annotation.NonNull;
import androidx.work.e_2;

public interface WorkListener {

    void onSuccess(@NonNull String tag, @NonNull e_2 result);

    void onFailure(@NonNull String errorMessage);
}
