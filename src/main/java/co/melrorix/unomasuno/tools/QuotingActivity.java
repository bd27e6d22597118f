package co.melrorix.unomasuno.tools;

import co.melrorix.unomasuno.UnomasunoActivity;

public class QuotingActivity extends UnomasunoActivity {
}
