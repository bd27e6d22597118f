package co.melrorix.unomasuno.requests;

import co.melrorix.unomasuno.UnomasunoActivity;

public class ActivityBankStatuses extends UnomasunoActivity {
}
