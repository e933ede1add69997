package soft.eac.appmvptemplate.tools

import androidx.recyclerview.widget.RecyclerView

/**
 * Базовый адаптер для всех списков в приложении
 */
abstract class ABaseListAdapter<VH : RecyclerView.ViewHolder, IT>
	: RecyclerView.Adapter<VH>() {

	// Фильтр по умолчанию
	private var defaultFilter: ((IT) -> Boolean)? = null

	// Основной массив данных
	private var data = mutableListOf<IT>()

	// Массив фильтрованных данных
	private var filterData: List<IT>? = null
		set(value) {
			// A new filtered list, or dropping one, triggers a full refresh; setting null with no
			// filter notifies nothing, so callers send their own notification.
			val wasFiltered = field != null
			field = value
			if (value != null || wasFiltered) notifyDataSetChanged()
		}

	var isAttached = false

	/**
	 * Событие изменения данных в коллекции
	 *
	 * @param index - позиция
	 * @param count - количество записей
	 */
	protected open fun onDataChanged(index: Int, count: Int) {

	}

	/**
	 * Добавление новой записи (по умолчанию в конец списка)
	 *
	 * @param data - новая запись
	 */
	fun add(data: IT) {
		add2End(data)
	}

	/**
	 * Добавляет в указанную позицию
	 *
	 * @param data - новая запись
	 * @param index - позиция
	 */
	fun add(data: IT, index: Int) {
		add2Begin(data, index)
	}

	/**
	 * Добавление перечня записей (по умолчанию в конец списка)
	 *
	 * @param data - перечень новых записей
	 */
	fun add(data: List<IT>) {
		add2End(data)
	}

	/**
	 * Добавление в начало списка
	 *
	 * @param data - новая запись
	 * @param index - позиция для записи (по умолчанию 0)
	 */
	fun add2Begin(data: IT, index: Int = 0) {
		data ?: return
		// Dropping the filter first makes getData() return the source list, so the insert lands
		// there and not in the filtered copy.
		filterData = null

		// Добавляем в исходный массив
		getData().add(index, data)
		notifyItemInserted(index)
		onDataChanged(index, 1)
	}

	/**
	 * Добавление в начало списка
	 *
	 * @param data - перечень новых записей
	 * @param index - позиция для записи (по умолчанию 0)
	 */
	fun add2Begin(data: List<IT>, index: Int = 0) {
		filterData = null

		// Добавляем в исходный массив
		getData().addAll(index, data)
		notifyItemRangeInserted(index, data.size)
		onDataChanged(index, data.size)
	}

	/**
	 * Добавление в конец списка
	 *
	 * @param data новая запись
	 */
	fun add2End(data: IT) {
		data ?: return
		filterData = null

		// Taken before adding, so it equals the old size: with 3 items the new one goes to index
		// 3.
		val index = getData().count()

		// Добавляем в исходный массив
		getData().add(data)
		notifyItemInserted(index)
		onDataChanged(index, 1)
	}

	/**
	 * Добавление в конец списка
	 *
	 * @param data перечень новых записей
	 */
	fun add2End(data: List<IT>) {
		filterData = null

		val index = getData().count()

		// Добавляем в исходный массив
		getData().addAll(data)
		notifyItemRangeInserted(index, data.size)
		onDataChanged(index, data.size)
	}

	/**
	 * Очистка списка
	 *
	 * @param notify - сообщать ли об изменении датасета
	 */
	fun clear(notify: Boolean = false) {
		filterData = null
		getData().clear()
		if (notify) {
			notifyDataSetChanged()
		}
		// Reported even when notify is false.
		onDataChanged(0, 0)
	}

	/**
	 * Внешний фильтр
	 *
	 * @param block - условие фильтрации
	 */
	fun filter(block: ((IT) -> Boolean)? = defaultFilter) {
		// Reached when no block is passed and no default filter was set.
		if (block == null) {
			throw IllegalStateException("Filter undefined")
		}

		// Cleared first so the next line filters the full source list, not the previous filtered
		// result.
		filterData = null
		filterData = getData().filter(block)
		onDataChanged(0, filterData?.count() ?: 0)
	}

	/**
	 * Получение отфильтрованных данных (или исходных, если нет фильтра)
	 */
	fun getData(): MutableList<IT> {
		// The filtered list is a separate list; writes through it never reach the source list.
		filterData?.let { return it as MutableList<IT> }
		return data
	}

	/**
	 * Получение исходного списка с возможностью очистки фильтра
	 */
	fun getData(clearFilter: Boolean): MutableList<IT> {
		if (clearFilter) filterData = null
		return getData()
	}

	/**
	 * Получаем запись по позиции
	 *
	 * @param index - позиция записи
	 */
	@Suppress("unused")
	@Throws(IndexOutOfBoundsException::class)
	protected fun getItem(index: Int): IT {
		return getData()[index]
	}

	/**
	 * Получение текущего количества записей
	 */
	override fun getItemCount(): Int {
		return getData().count()
	}

	/**
	 * Событие подключения к RecyclerView
	 */
	override fun onAttachedToRecyclerView(recyclerView: RecyclerView) {
		super.onAttachedToRecyclerView(recyclerView)
		isAttached = true
	}

	/**
	 * Удаляем из списка по номеру
	 *
	 * @param position - позиция
	 * @param length - сколько записей удалить
	 */
	fun remove(position: Int, length: Int = 1): Boolean {
		var deleted = false
		filterData = null

		// The position is checked against the source list, since the filter was dropped above.
		if (position < 0 || position >= getData().count() || length <= 0) return deleted

		// Удаляем записи начиная с указанной позиции
		val iterator = getData().iterator()
		var i = 0
		var removed = 0
		// Removes up to length items from position onward; with 5 items, position 3 and length 4,
		// two are removed and (3, 2) is reported.
		while (iterator.hasNext()) {
			iterator.next()
			if (i >= position) {
				iterator.remove()
				removed++
			}
			i++

			if (removed == length)
				break
		}

		if (removed > 0) {
			notifyItemRangeRemoved(position, removed)
			onDataChanged(position, removed)
			deleted = true
		}

		return deleted
	}

	fun remove(item: IT): Boolean {
		val index = data.indexOf(item)
		if (index < 0)
			return false

		// Each further occurrence is removed by a recursive call, with its own notification.
		val result = remove(index, 1)
		if (result) {
			// Удаляем оставшиеся вхождения записи
			remove(item)
		}
		return result
	}

	/**
	 * Сброс фильтра
	 */
	fun resetFilter() {
		filterData = null
		notifyDataSetChanged()
		onDataChanged(0, getData().count())
	}

	/**
	 * Устанавливает данные
	 */
	fun setData(value: MutableList<IT>) {
		// The given list is kept as is, not copied.
		data = value
		notifyDataSetChanged()
	}

	/**
	 * Устанавливает фильтр по умолчанию
	 */
	fun setDefaultFilter(block: ((IT) -> Boolean)?) {
		defaultFilter = block
	}

	/**
	 * Метод отсоединения от RecyclerView
	 */
	override fun onDetachedFromRecyclerView(recyclerView: RecyclerView) {
		super.onDetachedFromRecyclerView(recyclerView)
		isAttached = false
	}

	/**
	 * Обновление определенной позиции
	 */
	fun update(position: Int) {
		if (position in 0 until getData().count()) {
			notifyItemChanged(position)
		}
	}
}
