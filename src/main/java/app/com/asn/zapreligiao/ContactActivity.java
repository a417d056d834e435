package app.com.asn.zapreligiao;

import androidx.appcompat.app.AppCompatActivity;

/**
 * Opened from the card's popup menu with the item in the "car" extra.
 */
public class ContactActivity extends AppCompatActivity {
}
