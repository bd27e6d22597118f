/*
 * Hosts a form screen made of a title, a SearchView and a single-choice ListView, colored from the
 * application's shared theme. onCreate inflates the layout and binds the views through
 * ButterKnife. It then registers this activity as both the query listener and the item-click
 * listener, so subclasses react by overriding onQueryTextChange, onQueryTextSubmit, onItemClick
 * and onNext. The base versions do nothing, and the query callbacks return false. Title text goes
 * to textTitle, while step text goes to the right side of the toolbar.
 */
package co.melrorix.unomasuno.activities;

import android.os.Bundle;
import android.support.v7.widget.SearchView;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;

import co.melrorix.unomasuno.R;
import co.melrorix.unomasuno.UnoMasUnoApplication;
import co.melrorix.unomasuno.UnomasunoActivity;

public class FormListSearchviewActivity extends UnomasunoActivity  implements SearchView.OnQueryTextListener,
        AdapterView.OnItemClickListener{

    @BindView(R.id.titleFormEdittext)     public TextView textTitle;
    @BindView(R.id.searchViewForm)        public SearchView searchViewForm;
    @BindView(R.id.listViewForm)          public ListView listView;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_form_list_searchview);
        // Binding must come before any use of the annotated fields below; until it runs they are
        // null.
        ButterKnife.bind(this);

        showToolbarBack();

        // search_src_text is the text field inside the support SearchView. The assignment assumes that
        // id resolves to an EditText.
        EditText searchEditText = searchViewForm.findViewById(R.id.search_src_text);
        searchEditText.setHintTextColor(UnoMasUnoApplication.theme.getColorText());
        searchEditText.setTextColor(UnoMasUnoApplication.theme.getColorText());

        searchViewForm.setOnQueryTextListener(this);
        // setIconified(false) shows the search field already expanded instead of as a collapsed
        // icon.
        searchViewForm.setIconified(false);

        ImageView searchButton = searchViewForm.findViewById(R.id.search_button);
        // The null check tolerates a layout where the search icon view is absent.
        if (searchButton != null)
            searchButton.setColorFilter(UnoMasUnoApplication.theme.getColorText());

        // Single choice mode lets the list keep one checked row at a time.
        listView.setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        listView.setOnItemClickListener(this);
    }

    @Override
    public void applyCustomTheme() {
        super.applyCustomTheme();
        textTitle.setTextColor(UnoMasUnoApplication.theme.getColorText());

        // The inner text field is looked up again by id rather than kept from onCreate.
        EditText editText = searchViewForm.findViewById(R.id.search_src_text);
        UnoMasUnoApplication.setColorEditText(editText);

        // The fab is found by id on this activity, not through a bound field.
        UnoMasUnoApplication.setColorImageButtonBorder(this, R.id.fab);
    }

    public void setTitleForm(String title) { textTitle.setText(title);      }

    public void setTitleForm(int resource) {    setTitleForm(getString(resource)); }

    public void setTitleStep(String text) { setRightTextToolbar(text);    }

    public void setTitleStep(int resource) { setRightTextToolbar(resource);   }

    @Override
    public boolean onQueryTextSubmit(String query) { return false; }

    @Override
    public boolean onQueryTextChange(String newText) { return false; }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) { }

    /**
     * The View parameter fits an XML onClick handler; it forwards to onNext so subclasses override
     * only the no-argument hook.
     */
    public void onNextButton(View view) { onNext(); }

    public void onNext() {}
}
