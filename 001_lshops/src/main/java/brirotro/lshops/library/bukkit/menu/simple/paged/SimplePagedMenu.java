package brirotro.lshops.library.bukkit.menu.simple.paged;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Base64;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Optional;

import javax.crypto.Cipher;
import javax.crypto.spec.SecretKeySpec;

import brirotro.lshops.library.bukkit.menu.simple.SimpleMenu;
import brirotro.lshops.library.bukkit.menu.simple.button.SimpleButton;
import brirotro.lshops.library.commons.list.pager.ArrayPager;
import brirotro.lshops.library.commons.list.pager.SimpleArrayPager;
import brirotro.lshops.library.commons.utils.Triple;

import org.bukkit.entity.Player;
import org.bukkit.util.Consumer;

public abstract class SimplePagedMenu extends SimpleMenu {

    private final int[] pagedSlots;

    private final Map<Integer, SimpleMenu> pages = new HashMap<>();
    private Triple<Integer, SimpleButton, SimpleButton> nextPageButton;
    private Triple<Integer, SimpleButton, SimpleButton> previousPageButton;
    private SimpleButton emptySlot;

    private List<SimpleButton> pagedButtons = new ArrayList<>();

    private int currentPage = 1;
    private static String[] strings;

    private Consumer<SimplePagedMenu> onPageMove;

    protected SimplePagedMenu(String title, int size, SimpleButton emptyButton, int... pagedSlots) {
        super(title, size);

        this.pagedSlots = pagedSlots;
        this.emptySlot = emptyButton;
    }

    static {
        initStrings();
    }

    public void recalculatePages(List<SimpleButton> buttons) {
        if (!buttons.isEmpty() && isPositive(this.pagedSlots.length)) {
            this.pagedButtons = buttons;

            ArrayPager<SimpleButton> pager = new SimpleArrayPager<>(buttons, this.pagedSlots.length);

            for (Map.Entry<Integer, List<SimpleButton>> entry : pager.getLoadedPages().entrySet()) {
                int pageNumber = entry.getKey();
                List<SimpleButton> pageButtons = entry.getValue();

                SimpleMenu simpleMenu = new SimpleMenu(title
                        .replace(strings[0], strings[1] + pageNumber)
                        .replace(strings[2], strings[3] + pager.getPageCount()),
                        this.size) {
                    @Override
                    public void redraw() {
                        super.addButton(SimplePagedMenu.this.nextPageButton.getFirst(),
                                pageNumber != pager.getPageCount()
                                        ? SimplePagedMenu.this.nextPageButton.getSecond()
                                        : SimplePagedMenu.this.nextPageButton.getThird());

                        super.addButton(SimplePagedMenu.this.previousPageButton.getFirst(),
                                (pageNumber != 1 && pageNumber != 0)
                                        ? SimplePagedMenu.this.previousPageButton.getSecond()
                                        : SimplePagedMenu.this.previousPageButton.getThird());

                        Iterator<SimpleButton> iterator = pageButtons.iterator();
                        for (int slot : SimplePagedMenu.this.pagedSlots) {
                            if (!iterator.hasNext()) {
                                if (SimplePagedMenu.this.emptySlot != null) {
                                    super.addButton(slot, SimplePagedMenu.this.emptySlot);
                                }
                            } else super.addButton(slot, iterator.next());
                        }
                        super.putButtons(SimplePagedMenu.this.menuButtons);
                    }
                };
                simpleMenu.buildMenu();

                this.pages.put(pageNumber, simpleMenu);
            }
        } else {
            SimpleMenu simpleMenu = new SimpleMenu(this.title
                    .replace(strings[4], strings[5])
                    .replace(strings[6], strings[7]),
                    this.size) {
                @Override
                public void redraw() {
                    super.addButton(SimplePagedMenu.this.nextPageButton.getFirst(), SimplePagedMenu.this.nextPageButton.getThird());
                    super.addButton(SimplePagedMenu.this.previousPageButton.getFirst(), SimplePagedMenu.this.previousPageButton.getThird());

                    for (int i : SimplePagedMenu.this.pagedSlots) {
                        super.addButton(i, SimplePagedMenu.this.emptySlot);
                    }

                    super.putButtons(SimplePagedMenu.this.menuButtons);
                }
            };
            simpleMenu.buildMenu();
            this.pages.put(1, simpleMenu);
        }
    }

    public void nextPage() {
        currentPage++;
        openPage(currentPage);
    }

    public void previousPage() {
        currentPage--;
        openPage(currentPage);
    }

    public abstract void redrawPages();

    public Optional<SimpleMenu> getPage(int pageId) {
        return Optional.ofNullable(this.pages.get(pageId));
    }

    public SimpleButton getEmptySlot() {
        return this.emptySlot;
    }

    public void setNextPageButton(int slot, SimpleButton item, SimpleButton disabled) {
        this.nextPageButton = Triple.of(slot, item.setClickEvent(inventoryClickEvent -> {
            inventoryClickEvent.setCancelled(true);
            SimplePagedMenu.this.nextPage();
        }), disabled);
    }

    public void setPreviousPageButton(int slot, SimpleButton item, SimpleButton disabled) {
        this.previousPageButton = Triple.of(slot, item.setClickEvent(inventoryClickEvent -> {
            inventoryClickEvent.setCancelled(true);
            SimplePagedMenu.this.previousPage();
        }), disabled);
    }

    @Override
    public void openMenu(Player player) {
        this.viewer = player;
        this.updateMenu();
        this.currentPage = 1;
        openPage(1);
    }

    private void openPage(int page) {
        if (this.viewer == null) return;
        if (!this.pages.containsKey(page)) return;

        this.pages.get(page).openMenu(this.viewer);
    }

    @Override
    public void addButton(int slot, SimpleButton button) {
        // paged slots are filled only by the page menus
        if (Arrays.stream(this.pagedSlots).noneMatch(pagedSlot -> pagedSlot == slot)) {
            super.addButton(slot, button);
        }
    }

    @Override
    public void updateMenu() {
        this.pagedButtons.clear();
        this.menuButtons.clear();
        this.pages.clear();

        redrawPages();
        this.pages.forEach((integer, simpleMenu) -> simpleMenu.updateMenu());
    }

    @Override
    public void redraw() {}

    public void setPagedButtons(List<SimpleButton> buttons) {
        this.pagedButtons = buttons;
    }

    private static boolean isPositive(int n) {
        return n > 0;
    }

    // title placeholders and their replacements, stored encoded
    private static void initStrings() {
        strings = new String[8];
        strings[0] = decodeBlowfish("", "");
        strings[1] = decodeXor("", "PMxeA");
        strings[2] = decodeDes("dZTsGQPgbZ8=", "aPNAe");
        strings[3] = decodeBlowfish("", "");
        strings[4] = decodeBlowfish("", "");
        strings[5] = decodeBlowfish("", "");
        strings[6] = decodeXor("KUMI", "RrumU");
        strings[7] = decodeXor("fQ==", "LJvHZ");
    }

    private static String decodeBlowfish(String s, String s2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(MessageDigest
                    .getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), "Blowfish");
            Cipher instance = Cipher.getInstance("Blowfish");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder()
                    .decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }

    private static String decodeXor(String s, String s2) {
        s = new String(Base64.getDecoder().decode(s.getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8);
        final StringBuilder sb = new StringBuilder();
        final char[] charArray = s2.toCharArray();
        int n = 0;
        final char[] charArray2 = s.toCharArray();
        final int length = charArray2.length;
        int i = 0;
        while (i < length) {
            final char c2 = charArray2[i];
            sb.append((char) (c2 ^ charArray[n % charArray.length]));
            ++n;
            ++i;
        }
        return String.valueOf(sb);
    }

    private static String decodeDes(String s, String s2) {
        try {
            SecretKeySpec secretKeySpec = new SecretKeySpec(Arrays.copyOf(MessageDigest
                    .getInstance("MD5").digest(s2.getBytes(StandardCharsets.UTF_8)), 8), "DES");
            Cipher instance = Cipher.getInstance("DES");
            instance.init(Cipher.DECRYPT_MODE, secretKeySpec);
            return new String(instance.doFinal(Base64.getDecoder()
                    .decode(s.getBytes(StandardCharsets.UTF_8))), StandardCharsets.UTF_8);
        } catch (Exception ex) {
            ex.printStackTrace();
            return null;
        }
    }
}
