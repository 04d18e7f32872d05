package androidx.biometric;

/**
 * Merged holder. Made with no argument it builds the biometric prompt's
 * texts (b title, c subtitle, d negative button) and a() gives the prompt info in e. Made with a
 * kind it only carries the two texts b and c.
 */
public final class u_2 {
    public String b;
    public String c;
    public String d;
    public BiometricPrompt.PromptInfo e;

    public u_2() {
    }

    public u_2(int kind) {
    }

    public u_2 a() {
        u_2 info = new u_2();
        info.b = b;
        info.c = c;
        info.d = d;
        info.e = new BiometricPrompt.PromptInfo.Builder()
                .setTitle(b)
                .setSubtitle(c)
                .setNegativeButtonText(d)
                .build();
        return info;
    }
}
