/*
 * Lists a shop's items for sale to a user and handles clicks that buy them. On each redraw, every
 * buying item becomes a button. The button shows either the item with its price and stock, or a
 * locked barrier, depending on whether the user's level reaches the item's required level. A click
 * on an unlocked item checks stock, the player's balance and free inventory space, in that order,
 * before any money or items move. The lore and the charge both take their price from formatPrice,
 * so the price shown is the price taken. All text comes from the static messageStrings table,
 * which is filled once at class load after intConstants.
 */
package brirotro.lshops.menu.def;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.Arrays;
import java.util.Base64;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.api.object.Shop;
import brirotro.lshops.api.object.User;
import brirotro.lshops.library.bukkit.menu.simple.button.ItemBuilder;
import brirotro.lshops.utils.BukkitUtils;

import org.bukkit.Material;
import org.bukkit.entity.Player;

class BuyMenu extends AbstractShopPage
{

    /**
     * The static initializer has finished before any constructor runs, so the messageStrings entry
     * passed to the parent is already set.
     */
    BuyMenu( Shop shop, User user )
    {
        super( shop, user, messageStrings[ intConstants[ 0 ] ] );
    }

    @Override
    public void redrawPages()
    {
        // Runs the parent's redraw before this page registers its item buttons.
        super.redrawPages();
        // Items the user's level allows are shown with price and stock, the others as a locked barrier
        this.initActionableButtons( this.shop.getBuyingItems(), shopItem -> () ->
        {
            // An item is unlocked when the level is equal to or above the requirement: a user at
            // level 5 sees an item that requires level 5. The display is built from a clone of the
            // raw stack, so the builder is never handed the stack that buyers later receive.
            if ( isAtLeast( this.user.getLevel(), shopItem.getConfig().getRequiredLevel() ) )
                return ItemBuilder.of( shopItem.getRawStack().clone() )
                        .displayName( messageStrings[ intConstants[ 14 ] ] )
                        .lore(
                                messageStrings[ intConstants[ 15 ] ],
                                messageStrings[ intConstants[ 16 ] ] + formatPriceStr( this.user.getLevel(), shopItem.getConfig().getPrice() ) + messageStrings[ intConstants[ 17 ] ],
                                messageStrings[ intConstants[ 18 ] ] + shopItem.getCurrentCount() + messageStrings[ intConstants[ 19 ] ] + shopItem.getConfig().getMaxCount() + messageStrings[ intConstants[ 20 ] ],
                                messageStrings[ intConstants[ 21 ] ]
                        )
                        .build();
            else return ItemBuilder.of( Material.BARRIER )
                    .displayName( messageStrings[ intConstants[ 22 ] ] )
                    .lore(
                            messageStrings[ intConstants[ 23 ] ],
                            messageStrings[ intConstants[ 24 ] ],
                            messageStrings[ intConstants[ 25 ] ],
                            messageStrings[ intConstants[ 26 ] ],
                            messageStrings[ intConstants[ 27 ] ],
                            messageStrings[ intConstants[ 28 ] ] + shopItem.getConfig().getRequiredLevel() + messageStrings[ intConstants[ 29 ] ],
                            messageStrings[ intConstants[ 30 ] ]
                    )
                    .build();
        }, ( event, ctx, shopItem ) ->
        {
            // The click handler repeats the level test, so a click on a locked barrier does
            // nothing at all.
            if ( isAtLeast( this.user.getLevel(), shopItem.getConfig().getRequiredLevel() ) )
            {
                final Player player = (Player) event.getWhoClicked();
                // The price is computed once here and reused for the balance test, the withdrawal,
                // the shop deposit and the confirmation text.
                final double discountedPrice = formatPrice( this.user.getLevel(), shopItem.getConfig().getPrice() );
                // Only the first failing check pushes its message. A count of zero or below means
                // out of stock. Next, a balance below the price fails: a balance of 40.0 against a
                // price of 45.0 compares to -1 and is rejected, while an equal balance passes.
                if ( isNotPositive( shopItem.getCurrentCount() ) )
                    ctx.push( messageStrings[ intConstants[ 5 ] ] ).queue();
                else if ( isNegative( compareDoubles( this.economy.getBalance( player ), discountedPrice ) ) )
                    ctx.push( messageStrings[ intConstants[ 6 ] ] + discountedPrice + messageStrings[ intConstants[ 7 ] ] + this.economy.getBalance( player ) + messageStrings[ intConstants[ 8 ] ] );
                else if ( isNonZero( BukkitUtils.isFull( player ) ? 1 : 0 ) )
                {
                    // BukkitUtils.isFull is turned into 1 or 0, so a full inventory blocks the
                    // purchase before any money moves.
                    ctx.push( messageStrings[ intConstants[ 9 ] ] );
                } else
                {
                    // The player is charged first, then given the stack, then the shop is
                    // credited, then stock drops by one. The balance comparison above is what
                    // keeps the withdrawal within what the player holds.
                    this.economy.withdrawPlayer( player, discountedPrice );
                    player.getInventory().addItem( shopItem.getRawStack() );
                    this.shop.depositCurrentBalance( discountedPrice );
                    // Each purchase takes exactly one unit of stock. At a count of 1 the purchase
                    // passes the stock check, the count drops to 0, and the next click gets the
                    // out-of-stock message.
                    shopItem.decrementCount();
                    ctx.push(
                    messageStrings[ intConstants[ 10 ] ] + localize( shopItem.getRawStack().getType() ) + messageStrings[ intConstants[ 11 ] ] + shopItem.getRawStack().getAmount() + messageStrings[ intConstants[ 12 ] ] + discountedPrice + messageStrings[ intConstants[ 13 ] ] );
                }
            }
        } );
    }

    /**
     * Builds the lore price text from the discounted price and one separator message. If the
     * discounted price equals the listed price, one fixed message follows. Otherwise another
     * message follows together with the level. Example: level 10 and price 200.0 give 180.0, which
     * differs from 200.0, so the level 10 is appended.
     */
    private String formatPriceStr( final int level, final double price )
    {
        final double discountedPrice = formatPrice( level, price );
        return "" + discountedPrice + messageStrings[ intConstants[ 1 ] ] + ( isZero( compareDoublesReverse( discountedPrice, price ) ) ? messageStrings[ intConstants[ 2 ] ] : messageStrings[ intConstants[ 3 ] ] + level ) + messageStrings[ intConstants[ 4 ] ];
    }

    // The level is taken as a discount in percent, except at level 1
    private double formatPrice( final int level, final double price )
    {
        // Example: level 20 and price 50.0 give 50.0 - 50.0 * 20 / 100.0 = 40.0. Level 0 leaves
        // the price unchanged, and level 100 gives 0.0.
        return isEqual( level, intConstants[ 1 ] ) ? price : price - ( price * level / 100.0D );
    }

    /**
     * Returns 1, 0 or -1 for greater, equal or less, testing in the opposite order from
     * compareDoubles. If either value is NaN, both tests fail and the result is -1.
     */
    private static int compareDoublesReverse( final double left, final double right )
    {
        return left > right ? 1 : ( left == right ? 0 : -1 );
    }

    /**
     * These small int predicates carry the level, stock and comparison tests used by the buttons
     * and the purchase flow.
     */
    private static boolean isZero( final int x )
    {
        return x == 0;
    }

    private static boolean isNonZero( final int x )
    {
        return x != 0;
    }

    private static boolean isEqual( final int left, final int right )
    {
        return left == right;
    }

    private static boolean isAtLeast( final int left, final int right )
    {
        return left >= right;
    }

    private static boolean isLess( final int left, final int right )
    {
        // Serves as the loop bound test in decryptXor.
        return left < right;
    }

    private static boolean isNegative( final int x )
    {
        return x < 0;
    }

    private static boolean isNotPositive( final int x )
    {
        return x <= 0;
    }

    /**
     * Returns -1, 0 or 1 for less, equal or greater. If either value is NaN, both tests fail and
     * the result is 1.
     */
    private static int compareDoubles( final double left, final double right )
    {
        return left < right ? -1 : ( left == right ? 0 : 1 );
    }

    /**
     * Allocates the table at the size given by intConstants[35], then fills slots 0 to 34, each
     * through one of three decoders. It reads intConstants for both the size and the indices, so
     * it must run after initIntConstants. The two cipher decoders print a stack trace and return
     * null when decoding fails, so a slot can then hold null.
     */
    private static void initMessageStrings()
    {
        messageStrings = new String[ intConstants[ 35 ] ];
        messageStrings[ intConstants[ 0 ] ] = decryptXor( "", "" );
        messageStrings[ intConstants[ 1 ] ] = decryptDes5( "", "" );
        messageStrings[ intConstants[ 2 ] ] = decryptDesTruncated( "", "" );
        messageStrings[ intConstants[ 3 ] ] = decryptDes5( "", "" );
        messageStrings[ intConstants[ 4 ] ] = decryptDes5( "", "" );
        messageStrings[ intConstants[ 5 ] ] = decryptXor( "",
                "" );
        messageStrings[ intConstants[ 6 ] ] = decryptDesTruncated( "", "" );
        messageStrings[ intConstants[ 7 ] ] = decryptDesTruncated( "", "" );
        messageStrings[ intConstants[ 8 ] ] = decryptDes5( "", "" );
        messageStrings[ intConstants[ 9 ] ] = decryptXor( "",
                "" );
        messageStrings[ intConstants[ 10 ] ] = decryptDes5( "", "" );
        messageStrings[ intConstants[ 11 ] ] = decryptDesTruncated( "", "" );
        messageStrings[ intConstants[ 12 ] ] = decryptDes5( "", "" );
        messageStrings[ intConstants[ 13 ] ] = decryptDesTruncated( "", "" );
        messageStrings[ intConstants[ 14 ] ] = decryptDesTruncated( "", "" );
        messageStrings[ intConstants[ 15 ] ] = decryptXor( "",
                "" );
        messageStrings[ intConstants[ 16 ] ] = decryptDes5( "", "" );
        messageStrings[ intConstants[ 17 ] ] = decryptDes5( "", "" );
        messageStrings[ intConstants[ 18 ] ] = decryptDes5( "", "" );
        messageStrings[ intConstants[ 19 ] ] = decryptDesTruncated( "", "" );
        messageStrings[ intConstants[ 20 ] ] = decryptXor( "",
                "" );
        messageStrings[ intConstants[ 21 ] ] = decryptDesTruncated( "", "" );
        messageStrings[ intConstants[ 22 ] ] = decryptDesTruncated( "", "" );
        messageStrings[ intConstants[ 23 ] ] = decryptDes5( "", "" );
        messageStrings[ intConstants[ 24 ] ] = decryptDes5( "", "" );
        messageStrings[ intConstants[ 25 ] ] = decryptXor( "", "" );
        messageStrings[ intConstants[ 26 ] ] = decryptDes5( "", "" );
        messageStrings[ intConstants[ 27 ] ] = decryptXor( "",
                "" );
        messageStrings[ intConstants[ 28 ] ] = decryptDes5( "", "" );
        messageStrings[ intConstants[ 29 ] ] = decryptDes5( "", "" );
        messageStrings[ intConstants[ 30 ] ] = decryptDes5( "", "" );
        messageStrings[ intConstants[ 31 ] ] = decryptXor( "",
                "" );
        messageStrings[ intConstants[ 32 ] ] = decryptXor( "", "" );
        messageStrings[ intConstants[ 33 ] ] = decryptDes5( "", "" );
        messageStrings[ intConstants[ 34 ] ] = decryptDes5( "", "" );
    }

    /**
     * Base64-decodes the input into UTF-8 text, then XORs each character with a key character. The
     * key index advances once per character and wraps by the key length, so with a three-character
     * key the fourth data character uses key character 0 again.
     */
    private static String decryptXor( final String encryptedData, final String secretKey )
    {
        final String decodedData =
        new String(Base64.getDecoder().decode(encryptedData.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
    
        StringBuilder decryptedResult = new StringBuilder();
        char[] secretKeyCharArray = secretKey.toCharArray();
        int secretKeyIndex = intConstants[ 0 ];
        char[] decodedDataCharArray = decodedData.toCharArray();
    
        for (int i = intConstants[ 0 ], n = decodedDataCharArray.length; isLess(i, n); i++) {
            char c = decodedDataCharArray[i];
    
            int j = secretKeyIndex % secretKeyCharArray.length;
            char k = secretKeyCharArray[j];
    
            char decodedChar = (char) (c ^ k);
    
            decryptedResult.append(decodedChar);
            secretKeyIndex++;
        }
    
        return String.valueOf(decryptedResult);
    }
    
    /**
     * Hashes the key text with MessageDigest and wraps the digest in a DES key spec. It keeps only
     * the first intConstants[8] bytes of the encoded key, then uses that shortened key to decrypt
     * the Base64-decoded input and reads the result as UTF-8.
     */
    private static String decryptDesTruncated(final String encryptedText, final String secretKey) {
        try {
            final String algorithm = "DES";
            final byte[] keyBytes = MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8));
            final SecretKeySpec originalKey = new SecretKeySpec(keyBytes, algorithm);
            // Arrays.copyOf keeps the leading bytes when the digest is longer than the requested
            // length and pads with zeros when it is shorter.
            final byte[] truncatedKeyBytes = Arrays.copyOf(originalKey.getEncoded(), intConstants[8]);
            final SecretKeySpec truncatedKey = new SecretKeySpec(truncatedKeyBytes, algorithm);
            final Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init(2, truncatedKey); // 2 is the mode for decryption
            final byte[] decryptedBytes = Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8));
            final byte[] decryptedTextBytes = cipher.doFinal(decryptedBytes);
            return new String(decryptedTextBytes, StandardCharsets.UTF_8);
        } catch (Exception ex) {
            // Any failure in digesting, key setup, Base64 decoding or decryption ends up here, and
            // the method returns null.
            ex.printStackTrace();
        }
        return null;
    }    

    /**
     * Follows the same steps as decryptDesTruncated, but passes the full digest as the key,
     * without shortening it, to the cipher named by the algorithm variable.
     */
    private static String decryptDes5(String encryptedText, String secretKey)
    {
        try
        {
            final String algorithm = "";
            final SecretKeySpec key = new SecretKeySpec(MessageDigest.getInstance("").digest(secretKey.getBytes(StandardCharsets.UTF_8)), algorithm);
            final Cipher cipher = Cipher.getInstance(algorithm);
            cipher.init( 2, key );
            return new String(cipher.doFinal(Base64.getDecoder().decode(encryptedText.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        }
        catch ( Exception e )
        {
            e.printStackTrace();
        }
        return null;
    }


    /**
     * These four finals are assigned in the static block from slots 31 to 34 of messageStrings.
     */
    private static final String COPYRIGHT_STRING;
    private static final String COPYRIGHT_STRING_1;
    private static final String COPYRIGHT_STRING_2;
    private static final String COPYRIGHT_STRING_3;
    /**
     * Shared by every instance and read only through indices taken from intConstants.
     */
    private static String[] messageStrings;
    private static int[] intConstants;

    /**
     * The fields above have no initializers, so this block's assignments are not overwritten.
     * initIntConstants must run first because initMessageStrings sizes and indexes its table from
     * that array. The four finals can only be read once their slots are filled.
     */
    static
    {
        initIntConstants();
        initMessageStrings();
        COPYRIGHT_STRING_2 = messageStrings[ intConstants[ 31 ] ];
        COPYRIGHT_STRING_3 = messageStrings[ intConstants[ 32 ] ];
        COPYRIGHT_STRING = messageStrings[ intConstants[ 33 ] ];
        COPYRIGHT_STRING_1 = messageStrings[ intConstants[ 34 ] ];
    }

    /**
     * Fills 36 entries from constant integer expressions, so the values are fixed once the class
     * loads. Java binds + and - tighter than shifts, and shifts tighter than ^, so 1 << 1 ^ 1 is
     * evaluated as (1 << 1) ^ 1. Entry 1 is the level that formatPrice leaves undiscounted.
     */
    private static void initIntConstants()
    {
        intConstants = new int[ 36 ];
        intConstants[ 0 ] = ( ( 84 ^ 81 ) << ( 1 << ( 1 << 1 ) ) ^ ( 45 ^ 94 ) ) & ( ( 22 ^ 1 ) << ( 1 << 1 ) ^ 57 + 102 - 69 + 37 ^ -1 );
        intConstants[ 1 ] = 1;
        intConstants[ 2 ] = 1 << 1;
        intConstants[ 3 ] = 1 << 1 ^ 1;
        intConstants[ 4 ] = 1 << ( 1 << 1 );
        intConstants[ 5 ] = ( 41 ^ 60 ) << 1 ^ ( 165 ^ 138 );
        intConstants[ 6 ] = ( 1 << 1 ^ 1 ) << 1;
        intConstants[ 7 ] = ( 94 ^ 83 ) << 1 ^ ( 150 ^ 139 );
        intConstants[ 8 ] = 1 << ( 1 << 1 ^ 1 );
        intConstants[ 9 ] = 163 ^ 170;
        intConstants[ 10 ] = ( ( 140 ^ 163 ) << 1 ^ ( 23 ^ 76 ) ) << 1;
        intConstants[ 11 ] = 9 ^ 2;
        intConstants[ 12 ] = ( 1 << 1 ^ 1 ) << ( 1 << 1 );
        intConstants[ 13 ] = 49 ^ 60;
        intConstants[ 14 ] = ( 190 ^ 133 ^ ( 155 ^ 148 ) << ( 1 << 1 ) ) << 1;
        intConstants[ 15 ] = 127 ^ 112;
        intConstants[ 16 ] = 1 << ( 1 << ( 1 << 1 ) );
        intConstants[ 17 ] = ( 1 << 1 ^ 1 ) << ( 27 ^ 30 ) ^ ( 234 ^ 155 );
        intConstants[ 18 ] = ( 203 ^ 194 ) << 1;
        intConstants[ 19 ] = 117 ^ 104 ^ ( 11 ^ 12 ) << 1;
        intConstants[ 20 ] = ( ( 89 ^ 18 ) << 1 ^ 127 + 126 - 167 + 61 ) << ( 1 << 1 );
        intConstants[ 21 ] = 124 ^ 105;
        intConstants[ 22 ] = ( 32 ^ 43 ) << 1;
        intConstants[ 23 ] = 1 ^ ( 78 ^ 69 ) << 1;
        intConstants[ 24 ] = ( 1 << 1 ^ 1 ) << ( 1 << 1 ^ 1 );
        intConstants[ 25 ] = 56 + 9 - -51 + 105 ^ ( 120 ^ 73 ) << ( 1 << 1 );
        intConstants[ 26 ] = ( ( 165 ^ 170 ) << 1 ^ ( 163 ^ 176 ) ) << 1;
        intConstants[ 27 ] = ( 28 ^ 63 ) << 1 ^ ( 84 ^ 9 );
        intConstants[ 28 ] = ( 151 ^ 144 ) << ( 1 << 1 );
        intConstants[ 29 ] = 115 ^ 110;
        intConstants[ 30 ] = ( 130 ^ 141 ) << 1;
        intConstants[ 31 ] = 222 ^ 193;
        intConstants[ 32 ] = 1 << ( 2 + 17 - -60 + 118 ^ ( 1 << 1 ^ 1 ) << ( ( 1 << 1 ^ 1 ) << 1 ) );
        intConstants[ 33 ] = 177 ^ 144;
        intConstants[ 34 ] = ( 152 ^ 137 ) << 1;
        // This entry sizes messageStrings, so it must exceed every index stored in entries 0 to
        // 34, or initMessageStrings fails with an out-of-bounds index.
        intConstants[ 35 ] = 39 + 51 - -31 + 8 ^ ( 29 ^ 76 ) << 1;
    }
}
