package com.renrovel.offline.controllers.SettingsPages;

import android.view.View;
import android.widget.Button;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.renrovel.libs.HWCore.jni.Core.HWDataContext;
import com.renrovel.libs.HWCore.jni.Core.HWResources;
import com.renrovel.libs.HWCore.jni.Property.HWPropertyRecord;
import com.renrovel.libs.HWPages.Core.PageAction;
import com.renrovel.libs.HWPages.Core.PageController;
import com.renrovel.libs.HWUI.DataContextTableView.TableDelegate;
import com.renrovel.libs.HWUI.DataContextTableView.UIHWDataContextTableView;
import com.renrovel.offline.adapters.SettingsLabels;
import com.renrovel.offline.views.UITableCells.SettingsTableCells.UIHWSettingsListTableCell;
import com.renrovel.online.R;

import java.util.ArrayList;
import java.util.List;

/**
 * Страница списка настроек для редактирования значений.
 */
public class SettingsListPage extends PageController implements TableDelegate {
  /**
   *  Действие для закрытия страницы
   */
  public static final PageAction CLOSE_ACTION = new PageAction(SettingsListPage.class, "close");
  /**
   * Ключ для списка значений
   */
  public static final String STRING_LIST_KEY = "stringList";
  /**
   * Ключ для текущей позиции выбранного значения в списке
   */
  public static final String POSITION_KEY = "position";
  /**
   * Заголовок списка
   */
  public static final String TITLE_KEY = "title";
  /**
   * Ключ параметра
   */
  public static final String PROPERTY_KEY = "property";
  /**
   * Кнопка активации производит выход со страницы (закрытие)
   */
  @BindView(R.id.backButton) Button _backButton;
  @BindView(R.id.tableView) UIHWDataContextTableView _tableView;
  @BindView(R.id.title) TextView _title;
  @BindView(R.id.scrollViewSettList) ScrollView _scrollViewSettList;
  /**
   * Описание значений
   */
  private String[] itemTitles;
  /**
   * Значения в списке
   */
  private String[] itemValues;
  /**
   * Rebuilt from scratch on every runLoadController call and handed to the table as its data.
   */
  private List<HWDataContext> rows = new ArrayList<>();
  /**
   * Stays 0 when the property's current value matches nothing or no position is passed, so the
   * first row is then marked selected.
   */
  private int selectedIndex = 0;

  @Override
  public void loadControllerVisualization() {
    super.loadControllerVisualization();

    /**
     * Получаем объект параметра
     */
    HWPropertyRecord property = (HWPropertyRecord) getDataContext().get(PROPERTY_KEY);
    /**
     * Список значений
     */
    ArrayList<String> list = (ArrayList<String>) getDataContext().get(STRING_LIST_KEY);
    // Stays empty when the context carries neither a property nor a list, or the list comes
    // without a title.
    String title = "";

    /**
     * Если параметр не пуст, то получаем список значений в соответствии с типом параметра
     */
    if (property != null) {
      /**
       * Получаем список значений
       */
      itemValues = SettingsLabels.getValues(property.getType());
      // Kept parallel to itemValues: row i shows itemTitles[i], and a click on row i stores
      // itemValues[i].
      itemTitles = new String[itemValues.length];
      /**
       * Читаем данные
       */
      for (int i = 0; i < itemValues.length; i++) {
        String value = itemValues[i];
        String label = SettingsLabels.getValueName(property.getType(), value);
        itemTitles[i] = label;

        /**
         * Если найдено соответствие, то устанавливаем текущий индекс
         */
        if (value.equals(property.getSourceValue()))
          selectedIndex = i;
      }
      /**
       * Получаем название параметра
       */
      title = SettingsLabels.getLabel(property.getType());
    /**
     *  Если в контексте данных передан список
     */
    } else if (list != null) {
      /**
       * Если передано название
       */
      if (getDataContext().getString(TITLE_KEY) != null)
        /**
         * Устанавливаем имя
         */
        title = getDataContext().getString(TITLE_KEY);

      /**
       * Формируем список
       */
      itemTitles = new String[list.size()];
      // Without a property, itemValues is never filled, so a click can only report the row index.
      for (int i = 0; i < list.size(); i++) {
        itemTitles[i] = list.get(i);
      }

      // Taken as given with no range check; a position outside the list leaves no row marked
      // selected.
      if (getDataContext().get(POSITION_KEY) != null) {
        selectedIndex = getDataContext().getInt(POSITION_KEY);
      }
    }

    /**
     * Устанавливаем заголовок
     */
    _title.setText(title);
    /**
     * Установка делегата
     */
    _tableView.setDelegate(this);
    // Must run after itemTitles and selectedIndex are filled above, because it builds the rows
    // from them.
    runLoadController();

    /**
     * Задание текста в кнопке и иконки "Назад"
     */
    _backButton.setText(getString(R.string.icon_back_only) + HWResources.getString("back_button"));
  }

  /**
   * Обновление списка значений на странице
   */
  private void runLoadController() {
    // Cleared first so that a repeated call does not duplicate rows.
    rows.clear();
    /**
     * Проверяем, удалось ли получить значения
     */
    if(itemTitles != null) {
      // An empty list hides the scroll view. A null itemTitles leaves its visibility unchanged and
      // gives the table an empty row list.
      if(itemTitles.length == 0) {
        _scrollViewSettList.setVisibility(View.GONE);
      } else {
        _scrollViewSettList.setVisibility(View.VISIBLE);
        /**
         * Обход всех значений
         */
        for (int i = 0; i < itemTitles.length; i++) {
          /**
           * Создаем контекст для вставки
           */
          HWDataContext property = new HWDataContext();
          // onItemClicked reacts only to rows whose "Type" is this cell class.
          property.set("Type", UIHWSettingsListTableCell.class);
          property.set("Clickable", true);
          property.set("title", this.itemTitles[i]);
          // Lets a click map the row back to itemValues, or to the result index.
          property.set("index", i);

          /**
           * Если индекс совпадает, то ставим метку "selected" = true
           */
          if (selectedIndex == i) {
            // Only the row at selectedIndex gets the flag. The others carry no "selected" key at
            // all.
            property.set("selected", true);
          }

          /**
           * Если задана иконка (в виде текста), то добавляем
           */
          if (getDataContext().get("iconText") != null)
            property.set("iconText", ((String[]) getDataContext().get("iconText"))[i]);

          /**
           * Если задана иконка (в виде изображения), то добавляем
           */
          if (getDataContext().get("image") != null)
            property.set("image", ((Integer[]) getDataContext().get("image"))[i]);

          /**
           * Вставляем элемент
           */
          rows.add(property);
        }
      }
    }
    /**
     * Устанавливаем список
     */
    _tableView.setData(rows);
  }


  /**
   * With a property, the chosen value is written into it. Otherwise the page result is the row
   * index. In both cases the page then closes.
   */
  @Override
  public void onItemClicked(UIHWDataContextTableView tableView, HWDataContext item) {
    /**
     * Получаем тип контрола
     */
    Class cellType = (Class) item.get("Type");

    /**
     * Если тип поля совпадает с настроечным типом
     */
    if(cellType != null && cellType == UIHWSettingsListTableCell.class) {
      /**
       * Если передан индекс выбранного значения
       */
      if(item.get("index") != null) {
        // This index matches itemValues only because both arrays were filled in the same order.
        int index = (Integer) item.get("index");
        /**
         * Получаем свойство
         */
        HWPropertyRecord property = (HWPropertyRecord) getDataContext().get(PROPERTY_KEY);
        /**
         * Если свойство передано
         */
        if(property != null) {
          /**
           * Устанавливаем значение
           */
          property.setStringValue(itemValues[index]);
        } else {
          /**
           * устанавливаем результат как индекс выбранного значения
           */
          setResult(Integer.valueOf(index));
        }
        /**
         * Возвращаемся назад
         */
        backAction();
      }
    }
  }

  /**
   * Long clicks are ignored.
   */
  @Override
  public void onItemLongClicked(UIHWDataContextTableView tableView, HWDataContext item) {

  }

  /**
   * Also called after a selection, so both paths close through CLOSE_ACTION with no payload.
   */
  @OnClick(R.id.backButton)
  public void backAction() {
    getPageManager().postAction(CLOSE_ACTION, null);
  }
}
