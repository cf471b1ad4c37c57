package app.volunteer

import com.bratenor.messenger.network.ApiClient
import com.bratenor.messenger.network.helper.HelperConfig

/**
 * Обновляет конфигурацию помощника с сервера; если обновить не удалось,
 * возвращает текущую.
 */
suspend fun HelperConfigLoader(): HelperConfig? =
    VolunteerSearchHub.config.refresh(ApiClient.get(VolunteerSearchHub.app)) ?: VolunteerSearchHub.config.current()
