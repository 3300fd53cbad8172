package com.valnerio;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.graphics.Typeface;
import android.os.Bundle;
import android.widget.TextView;

import com.valnerio.datamodels.ProductData;
import com.valnerio.parser.CategoryProductListParser;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

/** The faces Utility loads from the app's assets (issue 14). */
public class FontTest extends AppTestBase {

    @Test
    public void dishTitleShowsTheFaceFromTheAssets() {
        // The dish as the cuisine's dish list holds it and hands it to the dish page.
        ProductData dish = new CategoryProductListParser(
                "https://www.dishorder.example/api/v1/product/category/59?pid=1", RuntimeEnvironment.getApplication())
                .getParseData().getPlist().get(0);
        Bundle bd = new Bundle();
        bd.putSerializable("productDetail", dish);
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), ProductDetailActivity.class);
        intent.putExtras(bd);
        ProductDetailActivity page = launch(ProductDetailActivity.class, intent);

        TextView title = (TextView) page.findViewById(R.id.productTitle);
        assertEquals(dish.getName(), title.getText().toString());
        assertEquals(Typeface.createFromAsset(page.getAssets(), "ufonts.com_bell-mt.ttf"), title.getTypeface());
    }
}
