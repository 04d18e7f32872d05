package app.compat;

import androidx.core.graphics.Insets;

/** Builds a WindowInsetsCompat with the given system window insets; one subclass per API range. */
public abstract class BuilderImpl {

    public abstract void setInsets(Insets systemWindowInsets);

    public abstract WindowInsetsCompat build();
}
