package com.renrovel.libs.HWCore.jni.Database;

/**
 * Интерфейс для получения котроллера базы данных
 */

public interface HWDBUtil {
    /**
     * Событие "Объект доступен для использования"
     * @param manager - Объект для работы с БД
     */
    void onManagerAvailable(HWDBManager manager);
}
