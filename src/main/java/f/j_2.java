package f;

/** AppCompatActivity under its obfuscated name: the screens' common activity, base.BaseActivity. */
public class j_2 extends base.BaseActivity {
}
